/*
 * Tests the InterstitialAd facade end to end. The SDK runs against a local cloud and a local event
 * collector, and the activity's preload fails while the strategy is empty. Once a strategy is set,
 * a load, show, click and close run through the adapter and trigger a reload. It then checks the
 * status strings and Bundles TestCloud captured, the event ids the collector received, and that
 * listeners survive switching the backend away and back. The second test starts its own SDK and
 * calls the adapter's inner loader listener through reflection to report a failure with no code.
 */
package org.galvalor.stark.game.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import analytics.dispatch.TestAnalytics;
import cloud.TestCloud;
import collector.EventCollector;
import example.GameExample;
import org.cloud.service.LocalCloudProvider;
import org.galvalor.stark.game.adapter.hulk.HulkInterstitialAd;
import org.galvalor.stark.game.ads.config.HulkConfigProp;
import org.galvalor.stark.game.ads.config.StarkAdCloudProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.core.AdErrorCode;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Each test assigns this first thing, because tearDown calls stop on it after every test.
     */
    private EventCollector collector;

    @After
    public void tearDown() throws InterruptedException {
        // Clears analytics state and stops the collector so the next test starts without leftover
        // events.
        TestAnalytics.reset();
        collector.stop();
    }

    @Test
    public void gameLoadsAndShowsAnInterstitialThroughTheAdapter() throws Exception {
        collector = EventCollector.start();
        LocalCloudProvider cloud = TestCloud.install();
        // Points the analytics server url at the local collector so that sent events can be read
        // back later.
        cloud.put("alex.prop", "server_url", collector.url());
        // An empty interstitial strategy makes the preload triggered by the activity fail with
        // AD_STRATEGY_EMPTY.
        cloud.put(HulkConfigProp.PROP_FILE, "inter.ad.strategy", "");
        StarkGameAdSDK.initADSDK(RuntimeEnvironment.getApplication());
        InterstitialAd.setAdLoadStatusListener(new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onAdFail(String reason) {
                heard.add(reason);
            }
        });
        InterstitialAd.setAdListener(new GameInterstitialAdListener() {
            @Override
            public void onAdImpressed() {
                heard.add("impressed");
            }

            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }
        });
        // the main activity's creation preloads; with no strategy the load fails with its reason
        Robolectric.buildActivity(Activity.class).setup();
        // remove(0) takes that failure out, so the list afterwards holds only what follows.
        assertEquals(AdErrorCode.AD_STRATEGY_EMPTY.toString(), heard.remove(0));

        cloud.put(HulkConfigProp.PROP_FILE, "inter.ad.strategy", "pl1:game_inter");
        InterstitialAd.loadAd();
        // This call comes while the first load is still pending. It reports the in-progress reason
        // at once, before idling delivers the first load's success.
        InterstitialAd.loadAd();
        ShadowLooper.idleMainLooper();
        assertEquals("[loadAd:正在请求过程中, loaded]", heard.toString());
        assertTrue(InterstitialAd.isAdReady());

        InterstitialAd.showAd();
        // The helper clicks the shown ad and closes it. The close triggers the reload seen as the
        // final "loaded".
        GameExample.clickAndCloseTheAd();
        // it reloads after the close
        assertEquals("[loadAd:正在请求过程中, loaded, impressed, clicked, closed, loaded]", heard.toString());

        // the ad's events reach CloudConfig.logEvent with the request's ids
        assertTrue(TestCloud.statuses.containsAll(Arrays.asList("HulkSDK/84029557", "HulkSDK/84029813", "HulkSDK/84020853")));
        Bundle shown = null;
        // The loop overwrites shown on each match, so it ends with the last Bundle that has a
        // from_cache_s key.
        for (Bundle bundle : TestCloud.bundles) {
            shown = bundle.containsKey("from_cache_s") ? bundle : shown;
        }
        // The strategy pl1:game_inter gives placement_id_s game_inter, and source_id_s is pl, the
        // same prefix without its digit.
        assertEquals("game_inter", shown.getString("placement_id_s"));
        assertEquals("M-GameV2-Common-Interstitial-0004", shown.getString("adpos_id_s"));
        assertEquals("pl", shown.getString("source_id_s"));

        // and reach the analytics server as events of the HulkSDK module
        TestAnalytics.settle();
        // settle lets analytics finish sending. adEventsAt then gives the event ids the collector
        // received for the game_inter placement.
        assertEquals("[84020853, 84029557, 84029813, 84030325]", GameExample.adEventsAt(collector, "game_inter").toString());

        // the backend built on a switch away and back is heard by the listeners set before
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "1");
        // Each put is followed by idling so that the backend switch finishes before the next step.
        ShadowLooper.idleMainLooper();
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "4");
        ShadowLooper.idleMainLooper();
        heard.clear();
        InterstitialAd.loadAd();
        ShadowLooper.idleMainLooper();
        InterstitialAd.showAd();
        GameExample.clickAndCloseTheAd();
        // There is no in-progress reason this time, because only one load was requested after the
        // clear.
        assertEquals("[loaded, impressed, clicked, closed, loaded]", heard.toString());
        // another value of the module keeps the loaded ad
        cloud.put("g_trade_game_ad_sdk", StarkAdCloudProp.TRADE_GAME_AD_INTERSTITIAL_RETRY_HIGH_LOAD_INTERVAL_MIN, "1");
        // A put to a different key of the same module leaves the backend alone, so the ad reloaded
        // after the last close is still ready.
        ShadowLooper.idleMainLooper();
        assertTrue(InterstitialAd.isAdReady());
    }

    /** A sandbox of its own: the SDK starts in it with this test's application. */
    @Test
    @Config(instrumentedPackages = "org.galvalor.stark.game.adapter.hulk")
    public void aLoadFailureWithNoCodeAndALoadAndShowQueuedBehindASwitchToNoBackendCrashNothing() throws Exception {
        // The collector is started even though this test reads nothing from it, so that tearDown
        // has one to stop.
        collector = EventCollector.start();
        LocalCloudProvider cloud = TestCloud.install();
        StarkGameAdSDK.initADSDK(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Idling runs the preload triggered by the activity before the adapter under test is
        // built.
        ShadowLooper.idleMainLooper();
        // Built directly with its own listener, so only this instance's failures are recorded.
        HulkInterstitialAd ad = new HulkInterstitialAd();
        ad.setAdLoaderListener(new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
            }

            @Override
            public void onAdFail(String reason) {
                heard.add(reason);
            }
        });
        ad.loadAd(activity);
        // the SDK reports a load failure with no error code
        Object loader = ReflectionHelpers.getField(ReflectionHelpers.getField(ad, "interstitialAd"), "loader");
        ReflectionHelpers.<app.ad.core.AdLoadListener<?>>getField(loader, "listener").onAdFail(null, null);
        ShadowLooper.idleMainLooper();
        // The missing code reaches the game listener as a null reason, which the list prints as
        // null.
        assertEquals("[null]", heard.toString());

        // the switch's reset runs before the load and the show asked for after it
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "1");
        // Nothing is idled between the put and these calls, so both are queued behind the switch.
        InterstitialAd.loadAd();
        InterstitialAd.showAd();
        ShadowLooper.idleMainLooper();
        assertFalse(InterstitialAd.isAdReady());
    }
}
