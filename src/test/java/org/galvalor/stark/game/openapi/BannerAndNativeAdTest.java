/*
 * Exercises two paths through the ad stack under Robolectric. The first starts the game SDK and
 * drives the static BannerAd and NativeAd facades. Their loads fail without a GDT app id in the
 * manifest, then succeed, show their views in the activity's decor, and report load, impression
 * and click. The second uses the mediation layer directly: a NativeAdLoader load, a SerialAdWorker
 * whose repeated preload keeps the pooled ad, and AdLoadDispatcher failing a format with no
 * adapter. Every callback appends a string to the shared heard list, so the order of events is
 * asserted in one comparison.
 */
package org.galvalor.stark.game.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.loader.AdLoadConfig;
import ad.loader.SerialAdWorker;
import ad.response.AdResponse;
import ad.response.AdResponseGroup;
import app.ad.core.AdErrorCode;
import app.ad.core.AdRequest;
import app.ad.pool.SecondaryAdPool;
import app.ad.type.AdFormat;
import app.ad.type.AdSize;
import app.adloader.AdLoadDispatcher;
import cloud.TestCloud;
import com.sylatec.library.R;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;
import org.junit.Test;
import org.lorvaria.mediation.core.wrapperads.WrappedAd;
import org.lorvaria.mediation.core.wrapperads.WrappedAdListener;
import org.lorvaria.mediation.openapi.HulkOptions;
import org.lorvaria.mediation.openapi.HulkSdk;
import org.lorvaria.mediation.openapi.NativeAdListener;
import org.lorvaria.mediation.openapi.NativeAdLoader;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.pangolin.adapter.PangolinNativeFeedAd;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game SDK starts once per sandbox: this class gets its own (its instrumented package sets it
 * apart), apart from the interstitial's and the rewarded video's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.lorvaria.mediation")
public class BannerAndNativeAdTest {
    /**
     * Receives entries as "<format> <event>" or as a bare event or error code. JUnit creates a
     * fresh instance for each test method, so each test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void gameShowsABannerAndANativeAdThroughTheAdapters() {
        TestCloud.install();
        Application app = RuntimeEnvironment.getApplication();
        StarkGameAdSDK.initADSDK(app);
        // Listeners are set before any load so that the first load's failure is recorded too.
        BannerAd.setAdLoadStatusListener(listen("banner"));
        BannerAd.setAdListener(listenEvents("banner"));
        NativeAd.setAdLoadStatusListener(listen("native"));
        NativeAd.setAdListener(listenEvents("native"));
        // A resumed activity is needed because the banner and native views are looked up in its
        // window's decor view below.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();

        // without the GDT app id that a game declares in its manifest, the banner fails with its reason
        BannerAd.loadAd();
        // Runs the load's queued main-thread work so its result reaches the listener before the
        // assertion.
        ShadowLooper.idleMainLooper();
        assertEquals("[banner " + AdErrorCode.APPKEY_EMPTY + "]", heard.toString());
        heard.clear();
        // The meta-data is written into the package manager's mutable info; the next load reads
        // gdt.app.id from it and succeeds.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("gdt.app.id", "game_app");
        BannerAd.loadAd();
        ShadowLooper.idleMainLooper();
        assertTrue(BannerAd.isAdReady());
        BannerAd.showAd("b");
        ShadowLooper.idleMainLooper();
        ViewGroup banner = main.getWindow().getDecorView().findViewById(R.id.add_banner_view);
        // The banner container sits at the bottom centre of the frame layout it was added to.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // Clicking the banner's first child reports the click; the impression was already reported
        // when the banner was shown.
        banner.getChildAt(0).performClick();
        assertEquals("[banner loaded, banner impressed, banner clicked]", heard.toString());
        BannerAd.hideBannerAd();
        // Hiding sets the container to GONE; the reference found before still points at it.
        assertEquals(View.GONE, banner.getVisibility());

        heard.clear();
        NativeAd.loadAd();
        ShadowLooper.idleMainLooper();
        NativeAd.showAd();
        ShadowLooper.idleMainLooper();
        // The native ad's root view is found by id in the same decor view as the banner.
        View nativeAd = main.getWindow().getDecorView().findViewById(R.id.result_root_view);
        assertEquals("Ad game_native", ((TextView) nativeAd.findViewById(R.id.textview_title)).getText().toString());
        // The install button is the element whose click reaches the native listener.
        nativeAd.findViewById(R.id.button_install).performClick();
        assertEquals("[native loaded, native impressed, native clicked]", heard.toString());
    }

    /** The mediation's own loader and dispatcher, without the game SDK, in a sandbox of their own. */
    @Test
    @Config(instrumentedPackages = {"org.lorvaria.mediation", "ad.loader"})
    public void mediationTellsTheCallerOfEachLoadAndKeepsAPooledAd() {
        // The game SDK is not started here. HulkSDK is initialized with only the native feed
        // adapter's class name.
        Application app = RuntimeEnvironment.getApplication();
        String pangle = PangolinNativeFeedAd.class.getName();
        HulkSdk.init(app, new HulkOptions.Builder().setAdapterClassNames(Collections.singletonList(pangle)).build());
        NativeAdOptions options = new NativeAdOptions.Builder(AdSize.NATIVE_TYPE_156_100).build();
        // The strategy string ends in game_native, the placement id that the pool is polled for
        // below.
        NativeAdLoader loader = new NativeAdLoader(app, "unit", "pln:game_native", options);
        // the listener given through setListener hears the load
        loader.setListener(new NativeAdListener() {
            @Override
            public void onAdFail(AdErrorCode errorCode, AdResponse info) {
                heard.add(errorCode.toString());
            }

            @Override
            public void onAdLoaded(org.lorvaria.mediation.openapi.NativeAd ad, boolean cache) {
                heard.add("loaded");
            }

            @Override
            public void onRealRequest(AdResponse adResponse) {
            }
        });
        // The load delivers its result through the main looper; idling makes onAdLoaded run.
        loader.load();
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded]", heard.toString());

        // a preload that finds the ad of an earlier preload in the pool leaves it there
        AdLoadConfig config = new AdLoadConfig();
        // The config and a one-source response group are built by hand, so the worker runs without
        // any cloud strategy.
        config.adUnitId = "unit";
        config.adSize = AdSize.NATIVE_TYPE_156_100;
        AdResponse source = new AdResponse();
        source.setUnitId("unit");
        source.setSourceClass(pangle);
        source.setClassData("{\"ad_pid\": \"game_native\"}");
        // The class data carries game_native as ad_pid, which matches the placement the pool is
        // polled for.
        source.parseAdResponse(pangle, source.getClassData());
        AdResponseGroup group = new AdResponseGroup();
        group.addAdResponse(source);
        SerialAdWorker worker = loader.createTask(app, options, config);
        // Each run is followed by idling, so the first run's ad is already pooled when the second
        // run starts.
        worker.onStrategyReady(group, true);
        ShadowLooper.idleMainLooper();
        worker.onStrategyReady(group, true);
        ShadowLooper.idleMainLooper();
        // pollAd finds the ad under unit and game_native; a non-null result means the second
        // preload did not take it out.
        assertNotNull(SecondaryAdPool.getInstance().pollAd("unit", "game_native"));

        // a request of a format with no adapter listener fails to its caller
        AdRequest request = new AdRequest();
        // TYPE_UNKNOW has no adapter listener. The failure arrives without idling, since the
        // assertion follows the call directly.
        request.adType = AdFormat.TYPE_UNKNOW;
        AdLoadDispatcher.load(app, request, new WrappedAdListener() {
            @Override
            public void onAdLoaded(WrappedAd ad, boolean fromCache) {
                heard.add("loaded");
            }

            @Override
            public void onAdFailed(AdErrorCode error, AdResponse source) {
                heard.add(error.toString());
            }

            @Override
            public void onRealRequest(AdResponse source) {
            }
        });
        // heard still holds "loaded" from the first load, so the failure is appended after it.
        assertEquals("[loaded, " + AdErrorCode.NATIVE_ADAPTER_NOT_FOUND + "]", heard.toString());
    }

    /**
     * Builds a load-status listener that tags each entry with its format, so banner and native
     * events can be told apart in the shared list.
     */
    private AdLoadListener listen(final String format) {
        return new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                heard.add(format + " loaded");
            }

            @Override
            public void onAdFail(String reason) {
                heard.add(format + " " + reason);
            }
        };
    }

    /**
     * The same GameBannerEventAdListener type is also accepted by NativeAd.setAdListener, so one
     * builder serves both formats.
     */
    private GameBannerEventAdListener listenEvents(final String format) {
        return new GameBannerEventAdListener() {
            @Override
            public void onAdImpressed() {
                heard.add(format + " impressed");
            }

            @Override
            public void onAdClicked() {
                heard.add(format + " clicked");
            }
        };
    }
}
