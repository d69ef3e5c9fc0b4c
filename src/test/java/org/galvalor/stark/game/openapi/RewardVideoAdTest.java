package org.galvalor.stark.game.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cloud.TestCloud;
import example.GameExample;
import org.cloud.service.LocalCloudProvider;
import org.galvalor.stark.game.adapter.hulk.HulkRewardAd;
import org.galvalor.stark.game.ads.config.HulkConfigProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.ad.core.AdErrorCode;

/** The game SDK starts once per sandbox: this class gets its own, apart from the interstitial's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.galvalor.stark.game")
public class RewardVideoAdTest {
    /**
     * Listeners record here in order; the asserts compare its string form.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void gameLoadsAndShowsARewardedVideoAndHearsTheReward() {
        LocalCloudProvider cloud = TestCloud.install();
        // The SDK starts before the listeners are set; the first event they hear comes later, on
        // the activity's creation.
        StarkGameAdSDK.initADSDK(RuntimeEnvironment.getApplication());
        RewardVideoAd.setAdLoadStatusListener(new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onAdFail(String reason) {
                heard.add(reason);
            }
        });
        RewardVideoAd.setAdListener(new GameRewardAdListener() {
            @Override
            public void onAdImpressed() {
                heard.add("impressed");
            }

            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }

            @Override
            public void onRewarded() {
                heard.add("rewarded");
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }
        });
        // the main activity's creation preloads the video through the Pangle reward adapter
        Robolectric.buildActivity(Activity.class).setup();
        // Idling delivers the preload's result.
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded]", heard.toString());
        assertTrue(RewardVideoAd.isAdReady());

        // On a ready ad, loadAd reports loaded again without a new request.
        RewardVideoAd.loadAd();
        RewardVideoAd.showAd();
        GameExample.clickAndCloseTheAd();
        // a ready ad loads no other; it reloads after the close
        assertEquals("[loaded, loaded, impressed, clicked, rewarded, closed, loaded]", heard.toString());
        // The status logged for the rewarded video.
        assertTrue(TestCloud.statuses.contains("HulkSDK/84021109"));

        // the backend built on a switch away and back is heard by the listeners set before
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "1");
        ShadowLooper.idleMainLooper();
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "4");
        ShadowLooper.idleMainLooper();
        heard.clear();
        RewardVideoAd.loadAd();
        ShadowLooper.idleMainLooper();
        RewardVideoAd.showAd();
        GameExample.clickAndCloseTheAd();
        // The listeners set at the start still hear the rebuilt backend's events, reward included.
        assertEquals("[loaded, impressed, clicked, rewarded, closed, loaded]", heard.toString());
    }

    /** A sandbox of its own: the SDK starts in it with this test's application. */
    @Test
    @Config(instrumentedPackages = "org.lorvaria.mediation.openapi")
    public void aLoadFailureWithNoCodeNoStrategyAndALoadAndShowQueuedBehindASwitchToNoBackend() {
        LocalCloudProvider cloud = TestCloud.install();
        StarkGameAdSDK.initADSDK(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLooper.idleMainLooper();
        AdLoadListener failures = new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
            }

            @Override
            public void onAdFail(String reason) {
                heard.add(reason);
            }
        };
        HulkRewardAd ad = new HulkRewardAd();
        ad.setAdLoaderListener(failures);
        // The activity's preload has already ended, so this load is the only one pending.
        ad.loadAd(activity);
        // the SDK reports a load failure with no error code
        Object loader = ReflectionHelpers.getField(ReflectionHelpers.getField(ad, "rewardVideoAd"), "loader");
        ReflectionHelpers.<app.ad.core.AdLoadListener<?>>getField(loader, "listener").onAdFail(null, null);
        ShadowLooper.idleMainLooper();
        // and a load with no reward strategy fails with its reason
        cloud.put(HulkConfigProp.PROP_FILE, "reward.ad.strategy", "");
        // A new instance, so its load reads the now-empty strategy.
        HulkRewardAd noStrategy = new HulkRewardAd();
        noStrategy.setAdLoaderListener(failures);
        noStrategy.loadAd(activity);
        // The empty-strategy failure comes without idling: it is reported during loadAd.
        assertEquals("[null, " + AdErrorCode.AD_STRATEGY_EMPTY + "]", heard.toString());

        // the switch's reset runs before the load and the show asked for after it
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "1");
        RewardVideoAd.loadAd();
        RewardVideoAd.showAd();
        ShadowLooper.idleMainLooper();
        // No ad is ready once the queued load and show have run.
        assertFalse(RewardVideoAd.isAdReady());
    }
}
