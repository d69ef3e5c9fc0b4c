package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;

import collector.EventCollector;

import com.sylatec.library.SylaTecSDK;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.cloud.service.LocalCloudProvider;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.openapi.InterstitialAd;
import org.galvalor.stark.game.openapi.RewardVideoAd;
import org.galvalor.stark.game.openapi.StarkGameAdSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import prop.PropsRegistry;

/**
 * What a game does with the ad SDK, hosted by Robolectric: its Application starts the SDK, its
 * main activity opens, then it loads and shows an interstitial, then a rewarded video. The user's
 * click and close are made on the ad's dialog. The cloud config and the analytics server are the
 * local stand-ins. Run: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.Game.class)
public class GameExample {

    static EventCollector analyticsServer;

    public static class Game extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                analyticsServer = EventCollector.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            LocalCloudProvider cloud = new LocalCloudProvider();
            cloud.put("alex.prop", "server_url", analyticsServer.url());
            PropsRegistry.setCloudProvider(cloud);
            SylaTecSDK.install(this, 1, "1.0", false, getPackageName(), 0, 0);
            StarkGameAdSDK.initADSDK(this);
            say("SDK started: " + StarkGameAdSDK.isInitialized());
        }
    }

    public static class MainActivity extends Activity {
    }

    @Test
    public void run() {
        InterstitialAd.setAdLoadStatusListener(new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                say("interstitial loaded");
            }

            @Override
            public void onAdFail(String reason) {
                say("interstitial failed: " + reason);
            }
        });
        InterstitialAd.setAdListener(new GameInterstitialAdListener() {
            @Override
            public void onAdImpressed() {
                say("interstitial shown");
            }

            @Override
            public void onAdClicked() {
                say("interstitial clicked");
            }

            @Override
            public void onAdClosed() {
                say("interstitial closed");
            }
        });
        Robolectric.buildActivity(MainActivity.class).setup();
        say("main activity open, ready: " + InterstitialAd.isAdReady());

        SylaTecSDK.logMainPageShow();
        SylaTecSDK.logLogin();
        SylaTecSDK.logPaySuccess("order1", "google", "USD", 0.99, 100, "gem", 1);
        say("in Europe: " + SylaTecSDK.isEurope());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        say("analytics uploads at the server: " + waitForUploads());

        InterstitialAd.loadAd();
        ShadowLooper.idleMainLooper();
        say("ready: " + InterstitialAd.isAdReady());

        InterstitialAd.showAd();
        clickAndCloseTheAd();
        say("after close, ready again: " + InterstitialAd.isAdReady());

        RewardVideoAd.setAdListener(new GameRewardAdListener() {
            @Override
            public void onAdImpressed() {
                say("video shown");
            }

            @Override
            public void onAdClicked() {
                say("video clicked");
            }

            @Override
            public void onRewarded() {
                say("reward earned");
            }

            @Override
            public void onAdClosed() {
                say("video closed");
            }
        });
        RewardVideoAd.loadAd();
        ShadowLooper.idleMainLooper();
        say("video ready: " + RewardVideoAd.isAdReady());
        RewardVideoAd.showAd();
        clickAndCloseTheAd();
    }

    /** What the user does with the shown ad: clicks it, then closes it. */
    public static void clickAndCloseTheAd() {
        ShadowLooper.idleMainLooper();
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        ShadowLooper.idleMainLooper();
    }

    private static int waitForUploads() {
        for (int i = 0; i < 100 && analyticsServer.received().isEmpty(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return analyticsServer.received().size();
    }

    static void say(String line) {
        System.out.println("[game] " + line);
    }
}
