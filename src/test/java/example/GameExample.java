/*
 * Walks through the full ad flow and prints each step through say, with no assertions. The Game
 * Application, named in @Config, starts the event collector and registers a provider whose
 * alex.prop server_url points at it. It then sets the app id meta-data, installs the SDK and
 * starts the ad SDK. run then drives an interstitial, a rewarded video, a banner and a native ad
 * in that order. It idles the main looper after each load or show so that queued work and
 * callbacks run. At the end it pauses the activity and polls the collector for the interstitial
 * placement's events.
 */
package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;
import android.view.ViewGroup;

import app.codec.ByteCodec;
import collector.EventCollector;

import com.sylatec.library.R;
import com.sylatec.library.SylaTecSDK;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.cloud.service.LocalCloudProvider;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.openapi.BannerAd;
import org.galvalor.stark.game.openapi.InterstitialAd;
import org.galvalor.stark.game.openapi.NativeAd;
import org.galvalor.stark.game.openapi.RewardVideoAd;
import org.galvalor.stark.game.openapi.StarkGameAdSDK;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import prop.PropsRegistry;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a game does with the ad SDK, hosted by Robolectric: its Application starts the SDK, its
 * main activity opens, then it loads and shows an interstitial, a rewarded video, a banner and a
 * native ad. The user's clicks and closes are made on the ads' views. The cloud config and the
 * analytics server are the local stand-ins. Run: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.Game.class)
public class GameExample {

    /**
     * Static, because Game.onCreate creates it before the test instance exists; run and the
     * polling helpers read it.
     */
    static EventCollector analyticsServer;

    public static class Game extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                analyticsServer = EventCollector.start();
            } catch (IOException e) {
                // onCreate cannot throw IOException, so a failure to start the collector is
                // rethrown unchecked and app startup fails.
                throw new IllegalStateException(e);
            }
            LocalCloudProvider cloud = new LocalCloudProvider();
            cloud.put("alex.prop", "server_url", analyticsServer.url());
            // Registered before the SDK install and the ad SDK init further down.
            PropsRegistry.setCloudProvider(cloud);
            // what the game's manifest declares: its GDT app id, as meta-data
            Bundle metaData = new Bundle();
            metaData.putString("gdt.app.id", "game_app");
            // Robolectric's package manager hands back mutable package info; setting metaData
            // there gives the app what a manifest entry would.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData = metaData;
            SylaTecSDK.install(this, 1, "1.0", false, getPackageName(), 0, 0);
            StarkGameAdSDK.initADSDK(this);
            say("SDK started: " + StarkGameAdSDK.isInitialized());
        }
    }

    public static class MainActivity extends Activity {
    }

    @Test
    public void run() throws Exception {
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
        // setup runs create, start and resume, so the main activity is in the foreground for every
        // ad that follows.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = game.get();
        say("main activity open, ready: " + InterstitialAd.isAdReady());

        SylaTecSDK.logMainPageShow();
        SylaTecSDK.logLogin();
        SylaTecSDK.logPaySuccess("order1", "google", "USD", 0.99, 100, "gem", 1);
        say("in Europe: " + SylaTecSDK.isEurope());
        // Runs a minute of main-looper time so that delayed analytics work runs before the wait
        // for uploads.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        say("analytics uploads at the server: " + waitForUploads());

        InterstitialAd.loadAd();
        // The load finishes through queued looper work, so readiness is read only after idling.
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

        BannerAd.setAdLoadStatusListener(loadListener("banner"));
        BannerAd.setAdListener(eventListener("banner"));
        BannerAd.loadAd();
        ShadowLooper.idleMainLooper();
        BannerAd.showAd("b");
        ShadowLooper.idleMainLooper();
        // The banner is placed in the main activity's add_banner_view; the click goes to its first
        // child.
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
        // The native ad fills the main activity's own views; its title is read and its install
        // button clicked.
        say("native ad title: " + ((TextView) main.findViewById(R.id.textview_title)).getText());
        main.findViewById(R.id.button_install).performClick();

        // the player leaves the game: the session's end uploads the events the engine stored
        game.pause();
        // Runs a minute of looper time after the pause so that the upload queued by it can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        say("interstitial's HulkSDK events at the server: " + adEventsAt(analyticsServer, "game_inter"));
    }

    /**
     * loadListener and eventListener build listeners that print with the ad's name; the banner and
     * the native ad share them.
     */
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
        // The show is queued on the main looper, so the dialog exists only after idling.
        ShadowLooper.idleMainLooper();
        Dialog ad = ShadowDialog.getLatestDialog();
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        // Idling again lets the close callbacks run before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** The ids of the HulkSDK events of the placement that the server took, once it took the click. */
    public static Set<Integer> adEventsAt(EventCollector server, String placement) throws Exception {
        Set<Integer> ids = new TreeSet<>();
        // Polls up to 100 rounds of 50 ms, stopping early once id 84029813 is collected. Each
        // round rescans every received body, and the set drops repeats.
        for (int i = 0; i < 100 && !ids.contains(84029813); i++) {
            Thread.sleep(50);
            for (String body : server.received()) {
                JSONArray events = new JSONObject(body).optJSONArray("events");
                for (int j = 0; events != null && j < events.length(); j++) {
                    JSONObject event = events.getJSONObject(j);
                    // e_v is Base64 without line wraps over ByteCodec-encoded bytes; both layers
                    // are undone to read placement_id_s from the JSON.
                    byte[] value = ByteCodec.decode(Base64.decode(event.getString("e_v"), Base64.NO_WRAP));
                    if ("HulkSDK".equals(event.getString("m_n"))
                            && placement.equals(new JSONObject(new String(value, "UTF-8")).optString("placement_id_s"))) {
                        ids.add(event.getInt("e_n"));
                    }
                }
            }
        }
        return ids;
    }

    private static int waitForUploads() {
        // Waits up to 100 rounds of 50 ms for the first body, and stops early if interrupted.
        for (int i = 0; i < 100 && analyticsServer.received().isEmpty(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Returns the count even when it is still zero after the wait.
        return analyticsServer.received().size();
    }

    static void say(String line) {
        System.out.println("[game] " + line);
    }
}
