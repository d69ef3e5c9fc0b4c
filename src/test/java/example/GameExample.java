package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;
import android.view.ViewGroup;

import com.sylatec.library.R;
import com.sylatec.library.SylaTecSDK;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.openapi.BannerAd;
import org.galvalor.stark.game.openapi.InterstitialAd;
import org.galvalor.stark.game.openapi.NativeAd;
import org.galvalor.stark.game.openapi.StarkGameAdSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a game does with the ad SDK, hosted by Robolectric: its Application starts the SDK, its
 * main activity opens, then it loads and shows an interstitial, a banner and a native ad. The
 * user's clicks and close are made on the ads' views. Run: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.Game.class)
public class GameExample {

    public static class Game extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            // what the game's manifest declares: its GDT app id, as meta-data
            Bundle metaData = new Bundle();
            metaData.putString("gdt.app.id", "game_app");
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = metaData;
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
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        say("main activity open, ready: " + InterstitialAd.isAdReady());

        InterstitialAd.loadAd();
        ShadowLooper.idleMainLooper();
        say("ready: " + InterstitialAd.isAdReady());

        InterstitialAd.showAd();
        clickAndCloseTheAd();
        say("after close, ready again: " + InterstitialAd.isAdReady());

        BannerAd.setAdLoadStatusListener(loadListener("banner"));
        BannerAd.setAdListener(eventListener("banner"));
        BannerAd.loadAd();
        ShadowLooper.idleMainLooper();
        BannerAd.showAd("b");
        ShadowLooper.idleMainLooper();
        ViewGroup banner = main.findViewById(R.id.add_banner_view);
        banner.getChildAt(0).performClick();
        BannerAd.hideBannerAd();
        say("banner hidden");

        NativeAd.setAdLoadStatusListener(loadListener("native ad"));
        NativeAd.setAdListener(eventListener("native ad"));
        NativeAd.loadAd();
        ShadowLooper.idleMainLooper();
        NativeAd.showAd();
        ShadowLooper.idleMainLooper();
        say("native ad title: " + ((TextView) main.findViewById(R.id.textview_title)).getText());
        main.findViewById(R.id.button_install).performClick();
    }

    static AdLoadListener loadListener(final String ad) {
        return new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                say(ad + " loaded");
            }

            @Override
            public void onAdFail(String reason) {
                say(ad + " failed: " + reason);
            }
        };
    }

    static GameBannerEventAdListener eventListener(final String ad) {
        return new GameBannerEventAdListener() {
            @Override
            public void onAdImpressed() {
                say(ad + " shown");
            }

            @Override
            public void onAdClicked() {
                say(ad + " clicked");
            }
        };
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
