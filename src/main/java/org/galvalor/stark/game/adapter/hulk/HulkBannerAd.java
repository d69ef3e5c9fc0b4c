/*
 * Shows a Hulk native ad as a banner pinned to the top or bottom of the host activity's window.
 * loadAd requests one ad through a reused NativeAdLoader and, on success, stores it and sets the
 * flags that isAdReady and showBannerAd read, while load results go to the AdLoadListener and to
 * GameAlexLogger with the time since the request. showAd needs onMainActivityCreate to have stored
 * the activity first. Then showBannerAd either makes the existing container visible again or, on
 * the main thread, builds a fresh container in the decor view and binds the new ad into it.
 * Impressions and clicks go to the GameBannerEventAdListener and are logged, and
 * onMainActivityDestroy detaches the views so the next show rebuilds them.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.type.AdSize;
import app.ad.core.AdErrorCode;
import app.listener.AdEventListener;
import org.lorvaria.mediation.openapi.NativeAdListener;
import ad.response.AdResponse;

import java.lang.ref.WeakReference;

import org.lorvaria.mediation.openapi.HulkSdk;
import org.lorvaria.mediation.openapi.NativeAd;
import org.lorvaria.mediation.openapi.NativeAdLoader;
import org.lorvaria.mediation.openapi.NativeAdOptions;
import org.lorvaria.mediation.openapi.NativeAdViewBinder;
import org.galvalor.stark.game.R;
import org.galvalor.stark.game.ads.common.AdType;
import org.galvalor.stark.game.ads.common.MediationSource;
import org.galvalor.stark.game.ads.config.HulkConfigProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;
import org.galvalor.stark.game.base.BaseBannerMediation;
import org.galvalor.stark.game.logger.GameAlexLogger;
import app.cache.TimeUtils;

/**
 * Hulk平台banner广告。
 */

@SuppressLint("LongLogTag")
public class HulkBannerAd extends BaseBannerMediation {

    public static final boolean DEBUG = false;
    public static final String TAG = "Stark.Game.HulkBannerAd";

    private NativeAd mNativeAd;

    private FrameLayout bannerAdLayout;

    /**
     * Set when a load succeeds and cleared once that ad is bound, so showBannerAd knows whether to
     * rebuild the container or only make it visible again.
     */
    private boolean isNewBannerAd;
    /**
     * Becomes true on the first successful load and is read by isAdReady; nothing in this class
     * sets it back to false.
     */
    private boolean isBannerAdLoaded = false;

    /**
     * The activity's decor view, cast to FrameLayout, that holds the banner container; kept until
     * onMainActivityDestroy.
     */
    private FrameLayout mainLayout;

    /**
     * Weak, so this adapter does not keep the activity alive; set only in onMainActivityCreate and
     * read by showAd.
     */
    private WeakReference<Activity> mActivityReference;

    private NativeAdLoader mNativeAdLoader;

    private NativeAdOptions mNativeAdOptions;

    /**
     * Pixel height cached by dip2px on its first call; zero means it has not been computed yet.
     */
    private int bannerHeight;

    private AdLoadListener adLoadListener;

    private GameBannerEventAdListener bannerEventListener;

    /**
     * Elapsed-realtime stamps; load time minus the success or failure time gives the latency
     * logged with each fill result.
     */
    private long bannerAdLoadTime;
    private long bannerAdFailTime;
    private long bannerAdLoadedTime;

    /**
     * Bound to the main looper so the view work in showBannerAd runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    @Override
    public void setAdEventListener(GameBannerEventAdListener gameBannerEventAdListener) {
        bannerEventListener = gameBannerEventAdListener;
    }

    @Override
    public void init(Context context) {
        HulkSdkInit.checkInit(context);
    }

    @Override
    public void initWithActivity(Activity activity) {

    }

    @Override
    public void loadAd(Activity activity) {
        // Each early return here exits silently, without notifying adLoadListener.
        if (!HulkSdk.isInitialized()) {
            return;
        }

        if (activity == null) {
            return;
        }
        //正在请求中，不进行重复请求。
        if (mNativeAdLoader != null && mNativeAdLoader.isLoading()) {
            return;
        }
        // An empty strategy from HulkConfigProp stops the request before anything is logged or
        // timed.
        String bannerAdStrategy = HulkConfigProp.getInstance(activity).getBannerAdStrategy();
        if (TextUtils.isEmpty(bannerAdStrategy)) {
            return;
        }
        GameAlexLogger.logAdLoad(MediationSource.HULK, AdType.BANNER);
        // Stamped before the request so both callbacks measure latency from this point.
        bannerAdLoadTime = SystemClock.elapsedRealtime();
        // Options (600x90 banner, one ad, timeout 30, muted) and the loader are built once and
        // reused for every later load; the loader keeps the application context rather than the
        // activity.
        if (mNativeAdOptions == null) {
            mNativeAdOptions = new NativeAdOptions.Builder(AdSize.BANNER_TYPE_600_90)
                    .setAdCount(1)
                    .setTimeout(30)
                    .setMuted(true)
                    .build();
        }
        if (mNativeAdLoader == null) {
            mNativeAdLoader = new NativeAdLoader(activity.getApplicationContext(), "M-GameV2-Common-Banner-0006", bannerAdStrategy, mNativeAdOptions);
        }
        // The listener is replaced on each call, and a new request starts only when the loader is
        // not already loading.
        mNativeAdLoader.setAdListener(new NativeAdListener() {
            @Override
            public void onRealRequest(AdResponse adResponse) {

            }

            @Override
            public void onAdLoaded(NativeAd ad, boolean fromCache) {
                // Marks the ad as new so the next showBannerAd binds it instead of reusing the old
                // container.
                isNewBannerAd = true;
                mNativeAd = ad;
                isBannerAdLoaded = true;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadSuccess();
                }
                bannerAdLoadedTime = SystemClock.elapsedRealtime();
                GameAlexLogger.logAdFill(MediationSource.HULK, AdType.BANNER, AdErrorCode.RESULT_0K.code,
                        TimeUtils.elapsedTime(bannerAdLoadTime, bannerAdLoadedTime));
            }

            @Override
            public void onAdFail(AdErrorCode errorCode, AdResponse adResponse) {
                if (adLoadListener != null) {
                    adLoadListener.onAdFail(String.valueOf(errorCode));
                }
                bannerAdFailTime = SystemClock.elapsedRealtime();
                long takeTimeError = TimeUtils.elapsedTime(bannerAdLoadTime, bannerAdFailTime);
                // A null error code is logged as the string "null".
                GameAlexLogger.logAdFill(MediationSource.HULK, AdType.BANNER, errorCode != null ? errorCode.code : "null", takeTimeError);
            }
        });
        mNativeAdLoader.load();
    }

    @Override
    public boolean showAd(final String location) {
        // mActivityReference is assigned only in onMainActivityCreate, so that must run first.
        // Returns true whenever the activity is still alive, even if showBannerAd ends up showing
        // nothing.
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return false;
        }

        showBannerAd(activity, location);
        return true;
    }

    @Override
    public void hideBannerAd() {
        hideAd();
    }

    @Override
    public boolean isAdReady() {
        return isBannerAdLoaded;
    }

    @Override
    public void setAdLoaderListener(AdLoadListener adLoaderListener) {
        this.adLoadListener = adLoaderListener;
    }

    @Override
    public void onMainActivityCreate(Activity mainActivity) {
        mActivityReference = new WeakReference<Activity>(mainActivity);
    }

    @Override
    public void onMainActivityStart(Activity mainActivity) {

    }

    @Override
    public void onMainActivityResume(Activity mainActivity) {

    }

    @Override
    public void onMainActivityPause(Activity mainActivity) {

    }

    @Override
    public void onMainActivityDestroy(Activity mainActivity) {
        // Drops the views and the references to them, so the next showBannerAd creates them again
        // for a new activity window.
        if (bannerAdLayout != null) {
            bannerAdLayout.removeAllViews();
            bannerAdLayout = null;
        }

        if (mainLayout != null) {
            mainLayout.removeAllViews();
            mainLayout = null;
        }
    }

    private void showBannerAd(final Activity activity, final String location) {
        // Reuses the existing container when no newer ad has arrived; otherwise a loaded ad is
        // required before a container is built.
        if (bannerAdLayout != null && !isNewBannerAd) {
            bannerAdLayout.setVisibility(View.VISIBLE);
        } else {
            if (!isAdReady()) {
                return;
            }
            // Posted to the main-looper handler so all view changes happen on the UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    try {

                        if (mNativeAd != null) {
                            // Cleared first, so later showAd calls only toggle this container's
                            // visibility until another ad loads.
                            isNewBannerAd = false;
                            setBannerAdEventListener(mNativeAd);//添加广告事件监听
                            //构建banner父view
                            if (mainLayout == null) {
                                mainLayout = (FrameLayout) activity.getWindow().getDecorView();
                            }
                            if (bannerAdLayout == null) {
                                bannerAdLayout = new FrameLayout(activity);
                            }
                            // Old ad views are removed and the container is detached before it is
                            // added again, because addView rejects a view that already has a
                            // parent.
                            bannerAdLayout.removeAllViews();
                            mainLayout.removeView(bannerAdLayout);
                            bannerAdLayout.setVisibility(View.VISIBLE);

                            bannerAdLayout.setId(R.id.add_banner_view);
                            // Wrap-content width and a 50dp height in pixels. Gravity is
                            // top-centred for "t" and bottom-centred for "b"; any other location
                            // leaves gravity unset.
                            FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(activity.getApplicationContext(), 50));
                            if (location.equals("t")) {
                                contentParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                            } else if (location.equals("b")) {
                                contentParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            }

                            //banner
                            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(activity.getApplicationContext(), 50));
                            bannerAdLayout.setLayoutParams(bannerParams);
                            // 添加banner层到 activity 的布局中去
                            mainLayout.addView(bannerAdLayout, contentParams);

                            // Binds the ad into the container whose ID was set to add_banner_view
                            // just above.
                            NativeAdViewBinder viewBinder = new NativeAdViewBinder.Builder(bannerAdLayout)
                                    .setAdContainerId(R.id.add_banner_view)
                                    .build();
                            mNativeAd.prepare(viewBinder);
                        }


                    } catch (Exception e) {
                    }

                }
            });

        }
    }

    private void hideAd() {
        if (bannerAdLayout != null) {
            bannerAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dpValue to pixels once and caches the result, so later calls return the cached
     * value whatever dpValue is. Example: density 2.0 and 50dp give 50 × 2.0 + 0.5 = 100.5, cast
     * to 100.
     */
    private int dip2px(Context context, float dpValue) {
        if (this.bannerHeight == 0) {
            float scale = context.getResources().getDisplayMetrics().density;
            this.bannerHeight = (int) (dpValue * scale + 0.5F);
        }
        return this.bannerHeight;
    }

    private void setBannerAdEventListener(NativeAd nativeAd) {
        // Each impression or click goes to bannerEventListener when one is set, and is logged as a
        // Hulk banner event either way.
        nativeAd.setEventListener(new AdEventListener() {
            @Override
            public void onAdImpressed() {
                if (bannerEventListener != null) {
                    bannerEventListener.onAdImpressed();
                }
                GameAlexLogger.logAdShow(MediationSource.HULK, AdType.BANNER);
            }

            @Override
            public void onAdClicked() {
                if (bannerEventListener != null) {
                    bannerEventListener.onAdClicked();
                }
                GameAlexLogger.logAdClick(MediationSource.HULK, AdType.BANNER);

            }
        });

    }

}
