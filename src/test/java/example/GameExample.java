package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;

import com.sylatec.library.SylaTecSDK;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.openapi.InterstitialAd;
import org.galvalor.stark.game.openapi.StarkGameAdSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What a game does with the ad SDK, hosted by Robolectric: its Application starts the SDK, its
 * main activity opens, then it loads and shows an interstitial. The user's click and close are
 * made on the ad's dialog. Run: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.Game.class)
public class GameExample {

    public static class Game extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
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

        InterstitialAd.loadAd();
        ShadowLooper.idleMainLooper();
        say("ready: " + InterstitialAd.isAdReady());

        InterstitialAd.showAd();
        clickAndCloseTheAd();
        say("after close, ready again: " + InterstitialAd.isAdReady());
    }

    /** What the user does with the shown ad: clicks it, then closes it. */
    public static void clickAndCloseTheAd() {
        ShadowLooper.idleMainLooper();
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        ShadowLooper.idleMainLooper();
    }

    static void say(String line) {
        System.out.println("[game] " + line);
    }
}
