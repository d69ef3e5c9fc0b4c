/*
 * Wraps one native ad from the Hulk mediation SDK so the game can load it, lay it over the main
 * activity's window, hide it and pass on its impression and click events. loadAd creates one
 * loader and one options object on first use, and the load callback stores the ad and sets
 * isAdLoaded and isNewAd. showAd then posts to the main thread, inflates a layout, binds it to the
 * ad and adds it to the window's decor view. onMainActivityCreate must run before the no-argument
 * showAd, because that method reads the weak activity reference it sets. A newly loaded ad
 * replaces the previous layout, while an ad already shown is only made visible again.
 */
package org.galvalor.stark.game.adapter.hulk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.type.AdSize;
import ad.response.AdResponse;
import app.ad.core.AdErrorCode;
import org.lorvaria.mediation.openapi.NativeAdListener;
import app.listener.AdEventListener;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.openapi.HulkSdk;
import org.lorvaria.mediation.openapi.NativeAd;
import org.lorvaria.mediation.openapi.NativeAdLoader;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.openapi.NativeViewBinder;
import org.galvalor.stark.game.R;
import org.galvalor.stark.game.ads.common.AdType;
import org.galvalor.stark.game.ads.common.MediationSource;
import org.galvalor.stark.game.ads.config.HulkConfigProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;
import org.galvalor.stark.game.base.BaseNativeMediation;
import org.galvalor.stark.game.logger.GameAlexLogger;
import app.cache.TimeUtils;

@SuppressLint("LongLogTag")
public class HulkNativeAd extends BaseNativeMediation {

    public static final String TAG = "Stark.Game.HulkNativeAd";

    public static final boolean DEBUG = false;

    /**
     * Handler on the main looper, so the ad view is inflated and attached on the UI thread even
     * when showAd is called from another thread.
     */
    private Handler handler;
    /**
     * Inflated ad layout currently attached to the decor view; it is null until the first show and
     * again after the main activity is destroyed.
     */
    private View nativeAdLayout;
    /**
     * Set when the first ad arrives and never cleared in this class, so isAdReady keeps returning
     * true after that, even while a later load is running.
     */
    private boolean isAdLoaded = false;
    /**
     * True from a load callback until that ad is shown; showAd uses it to choose between
     * rebuilding the layout and simply unhiding the old one.
     */
    private boolean isNewAd;
    private NativeAd mNativeAd;
    /**
     * Elapsed-realtime timestamps for load start, failure and fill; only their differences are
     * used, as the latency passed to the fill log.
     */
    private long nativeAdLoadTime;
    private long nativeAdFailTime;
    private GameBannerEventAdListener nativeEventListener;
    private AdLoadListener adLoadListener;
    /**
     * Held weakly, so this adapter does not by itself keep the main activity reachable after it is
     * gone.
     */
    private WeakReference<Activity> mActivityReference;
    /**
     * The activity window's decor view, cast to FrameLayout and cached after the first show.
     */
    private FrameLayout mainLayout;
    private long nativeAdLoadedTime;
    /**
     * A single loader is reused for every load; its isLoading flag stops overlapping requests.
     */
    private NativeAdLoader mNativeAdLoader;
    private NativeAdOptions mNativeAdOptions;

    @Override
    public void setAdEventListener(GameBannerEventAdListener gameBannerEventAdListener) {
        this.nativeEventListener = gameBannerEventAdListener;
    }

    public HulkNativeAd() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(Context context) {
        // HulkSdkInit initializes the SDK only if it is not already initialized, so repeated calls
        // are cheap.
        HulkSdkInit.checkInit(context);
    }

    @Override
    public void initWithActivity(Activity activity) {

    }

    @Override
    public void loadAd(final Activity activity) {
        if (HulkSdk.isInitialized()) {
            if (activity != null && (mNativeAdLoader == null || !mNativeAdLoader.isLoading())) {
                final String nativeAdStrategy = HulkConfigProp.getInstance(activity).getNativeAdStrategy();
                if (!TextUtils.isEmpty(nativeAdStrategy)) {
                    GameAlexLogger.logAdLoad(MediationSource.HULK, AdType.NATIVE);
                    // The start time is taken before the options and loader are built, so setup
                    // time counts in the latency that is logged.
                    nativeAdLoadTime = SystemClock.elapsedRealtime();
                    if (mNativeAdOptions == null) {
                        mNativeAdOptions = new NativeAdOptions.Builder(AdSize.NATIVE_TYPE_156_100)
                                .setAdCount(1)
                                .setMuted(true)
                                .build();
                    }
                    if (mNativeAdLoader == null) {
                        // Built with the application context so the loader does not hold the
                        // activity. The strategy is read only when the loader is first created, so
                        // later config changes never reach an existing loader.
                        mNativeAdLoader = new NativeAdLoader(activity.getApplicationContext(), "M-GameV2-Common-Native-0005", nativeAdStrategy, mNativeAdOptions);
                    }

                    // A new listener is set on every load and replaces the one before it.
                    mNativeAdLoader.setAdListener(new NativeAdListener() {

                        @Override
                        public void onAdFail(AdErrorCode adErrorCode, AdResponse adResponse) {
                            if (adLoadListener != null) {
                                // String.valueOf turns a null error code into the text "null".
                                adLoadListener.onAdFail(String.valueOf(adErrorCode));
                            }
                            nativeAdFailTime = SystemClock.elapsedRealtime();
                            GameAlexLogger.logAdFill(MediationSource.HULK, AdType.NATIVE, adErrorCode != null ? adErrorCode.code : "null", TimeUtils.elapsedTime(nativeAdLoadTime, nativeAdFailTime));
                        }

                        @Override
                        public void onAdLoaded(NativeAd ad, boolean cache) {
                            // Marks the ad as new, so the next showAd builds a fresh layout
                            // instead of unhiding the old one.
                            isNewAd = true;
                            mNativeAd = ad;
                            isAdLoaded = true;
                            if (adLoadListener != null) {
                                adLoadListener.onAdLoadSuccess();
                            }
                            nativeAdLoadedTime = SystemClock.elapsedRealtime();
                            GameAlexLogger.logAdFill(MediationSource.HULK, AdType.NATIVE, AdErrorCode.RESULT_0K.code, TimeUtils.elapsedTime(nativeAdLoadTime, nativeAdLoadedTime));

                        }

                        @Override
                        public void onRealRequest(AdResponse adResponse) {

                        }
                    });
                    mNativeAdLoader.load();
                }
            }
        }
    }

    @Override
    public boolean showAd() {
        // Reads mActivityReference, so onMainActivityCreate has to have run first.
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return false;
        }
        // Returns true whenever the activity is still alive, even when no ad is ready and nothing
        // is shown.
        showAd(activity);
        return true;
    }

    @Override
    public boolean isAdReady() {
        return isAdLoaded;
    }

    @Override
    public void setAdLoaderListener(AdLoadListener adLoaderListener) {
        this.adLoadListener = adLoaderListener;
    }

    @Override
    public void onMainActivityCreate(Activity activity) {
        mActivityReference = new WeakReference<Activity>(activity);
    }

    @Override
    public void onMainActivityStart(Activity activity) {

    }

    @Override
    public void onMainActivityResume(Activity activity) {

    }

    @Override
    public void onMainActivityPause(Activity activity) {

    }

    @Override
    public void onMainActivityDestroy(Activity activity) {
        // Drops the ad view, clears the cached decor view's children and forgets it, so the next
        // show looks up the window of whatever activity it is given.
        if (nativeAdLayout != null) {
            nativeAdLayout = null;
        }
        if (mainLayout != null) {
            mainLayout.removeAllViews();
            mainLayout = null;
        }
    }

    private void showAd(final Activity activity) {
        // An ad that is already built and has no newer replacement is only unhidden. Example:
        // load, show (builds the layout and clears isNewAd), hideAd, showAd; the last call just
        // sets VISIBLE.
        if (nativeAdLayout != null && !isNewAd) {
            nativeAdLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (isAdReady()) {
            // isNewAd is cleared inside the posted runnable, not here. Two showAd calls made
            // before it runs therefore both post a rebuild, and the second removes the layout the
            // first one added.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mNativeAd != null) {
                            isNewAd = false;
                            addNativeView(activity, mNativeAd);
                        }
                    } catch (Exception e) {

                    }
                }
            });

        }

    }

    @Override
    public void hideAd() {
        // Only sets the visibility; the layout stays attached and a later showAd can unhide it.
        if (nativeAdLayout != null) {
            nativeAdLayout.setVisibility(View.GONE);
        }

    }

    private void addNativeView(Activity activity, NativeAd nativeAd) {
        if (mainLayout == null) {
            mainLayout = (FrameLayout) activity.getWindow().getDecorView();
        }
        setNativeAdEventListener(nativeAd);

        if (nativeAdLayout != null) {
            // The previous layout is removed first, so only one ad view sits on the window.
            mainLayout.removeView(nativeAdLayout);
        }
        // Inflated with no parent, so the root's XML layout params are not applied; params are set
        // explicitly below.
        nativeAdLayout = LayoutInflater.from(activity).inflate(R.layout.layout_game_native_ad, null);
        ViewGroup layout = nativeAdLayout.findViewById(R.id.result_root_view);
        // The binder maps this layout's view ids to the ad's media, icon, title, text, ad-choice
        // and call-to-action slots, and prepare hands that binding to the ad.
        nativeAd.prepare(
                new NativeViewBinder.Builder(layout)
                        .setMediaViewId(R.id.mediaView_native)
                        .setIconImageId(R.id.imageView_icon)
                        .setTitleId(R.id.textview_title)
                        .setTextId(R.id.textview_summary)
                        .setAdChoiceViewGroupId(R.id.adchoice)
                        .setCallToActionId(R.id.button_install)
                        .build());
        nativeAdLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Full width less 80 pixel margins on each side (FrameLayout margins are in pixels, not
        // dp), centered on the decor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = 80;
        params.rightMargin = 80;
        mainLayout.addView(nativeAdLayout, params);

        nativeAdLayout.setVisibility(View.VISIBLE);
    }


    private void setNativeAdEventListener(NativeAd nativeAd) {
        // Set on every rebuild. Each event goes to the game listener if one is set and is logged
        // either way.
        nativeAd.setEventListener(new AdEventListener() {
            @Override
            public void onAdImpressed() {
                if (nativeEventListener != null) {
                    nativeEventListener.onAdImpressed();
                }
                GameAlexLogger.logAdShow(MediationSource.HULK, AdType.NATIVE);
            }

            @Override
            public void onAdClicked() {
                if (nativeEventListener != null) {
                    nativeEventListener.onAdClicked();
                }
                GameAlexLogger.logAdClick(MediationSource.HULK, AdType.NATIVE);
            }
        });

    }

}
