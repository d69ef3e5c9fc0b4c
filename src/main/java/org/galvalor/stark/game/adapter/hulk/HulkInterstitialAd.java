/*
 * Loads and shows a Hulk interstitial ad and reports each step to the game's listeners and to
 * GameAlexLogger. loadAd checks SDK state, readiness, the activity and any request in progress,
 * reporting each outcome to adLoadListener, before startLoad reuses a single InterstitialAd built
 * with the configured strategy. Load results and show events (dismiss, impression, click) are
 * posted to the main looper before they reach the game's listeners. Dismissing a shown ad calls
 * loadAd again with the activity saved by the last loadAd, so a new ad is requested after each
 * close.
 */
package org.galvalor.stark.game.adapter.hulk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ad.type.AdSize;
import app.ad.core.AdErrorCode;
import app.listener.InterstitialListener;
import app.listener.InterstitialAdLoadListener;
import ad.response.AdResponse;

import org.lorvaria.mediation.openapi.HulkSdk;
import org.lorvaria.mediation.openapi.InterstitialAd;
import org.lorvaria.mediation.openapi.InterstitialAdOptions;
import org.galvalor.stark.game.ads.common.AdType;
import org.galvalor.stark.game.ads.common.MediationSource;
import org.galvalor.stark.game.ads.config.HulkConfigProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.base.BaseInterstitialMediation;
import org.galvalor.stark.game.logger.GameAlexLogger;
import app.cache.TimeUtils;

/**
 * Hulk平台 插屏广告
 */

@SuppressLint("LongLogTag")
public class HulkInterstitialAd extends BaseInterstitialMediation {

    public static final boolean DEBUG = false;
    public static final String TAG = "Stark.Game.HulkInterstitialAd";

    private InterstitialAd interstitialAd;

    private GameInterstitialAdListener gameInterstitialAdListener;

    private InterstitialAdOptions options;

    private Activity mActivity;

    private AdLoadListener adLoadListener;

    private long interAdLoadTime;
    private long interAdFailTime;
    private long interAdLoadedTime;

    @Override
    public void setAdListener(GameInterstitialAdListener interstitialAdListener) {
        this.gameInterstitialAdListener = interstitialAdListener;
    }

    @Override
    public void setAdLoaderListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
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
        // Each early return tells adLoadListener why. It gets a failure when the SDK is not
        // initialized or the activity is null, and a success when a loaded, unexpired ad already
        // exists.
        if (!HulkSdk.isInitialized()) {
            if (adLoadListener != null) {
                adLoadListener.onAdFail("sdk is not init");
            }
            return;
        }
        if (isAdReady()) {
            if (adLoadListener != null) {
                adLoadListener.onAdLoadSuccess();
            }
            return;
        }

        if (activity == null) {
            if (adLoadListener != null) {
                adLoadListener.onAdFail("Activity null");
            }
            return;
        }


        // Saved so that onAdDismissed can request the next ad with the same activity.
        mActivity = activity;
        // A request already in progress is reported as a failure instead of being started twice.
        if (interstitialAd != null && interstitialAd.isLoading()) {
            if (adLoadListener != null) {
                adLoadListener.onAdFail("loadAd:正在请求过程中");
            }
        } else {
            startLoad(activity);
        }

    }

    /**
     * Main-looper handler that delivers every callback to the game's listeners on the UI thread.
     */
    private Handler mUIhandler = new Handler(Looper.getMainLooper());

    /**
     * Public, so it can be called without loadAd's checks; it still fails with AD_STRATEGY_EMPTY
     * when no strategy is configured.
     */
    public void startLoad(Activity activity) {
        String interAdStrategy = HulkConfigProp.getInstance(activity).getInterAdStrategy();
        if (TextUtils.isEmpty(interAdStrategy)) {
            if (adLoadListener != null) {
                adLoadListener.onAdFail(AdErrorCode.AD_STRATEGY_EMPTY.toString());
            }
            return;
        }
        // Options (2:3 interstitial, muted) and the ad object are created once. The ad keeps the
        // application context and the strategy read when it was first created.
        if (options == null) {
            options = new InterstitialAdOptions.Builder(AdSize.INTERSTITIAL_TYPE_2_3)
                    .setMuted(true)
                    .build();
        }
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity.getApplicationContext(), "M-GameV2-Common-Interstitial-0004", interAdStrategy, options);
        }
        // The load listener is replaced on each call, so only the newest listener receives
        // results.
        interstitialAd.setAdListener(new InterstitialAdLoadListener() {
            @Override
            public void onRealRequest(AdResponse adResponse) {
            }

            @Override
            public void onAdLoaded(InterstitialAd ad, boolean fromCache) {
                mUIhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adLoadListener != null) {
                            adLoadListener.onAdLoadSuccess();
                        }
                    }
                });

                interAdLoadedTime = SystemClock.elapsedRealtime();
                long takeTime = TimeUtils.elapsedTime(interAdLoadTime, interAdLoadedTime);
                GameAlexLogger.logAdFill(MediationSource.HULK, AdType.INTERSTITIAL, AdErrorCode.RESULT_0K.code, takeTime);

            }

            @Override
            public void onAdFail(AdErrorCode errorCode, AdResponse adResponse) {
                mUIhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adLoadListener != null) {
                            adLoadListener.onAdFail(String.valueOf(errorCode));
                        }
                    }
                });

                // Fill logging happens only for a non-null error code, while adLoadListener still
                // gets the string "null" from String.valueOf.
                if (errorCode != null) {
                    interAdFailTime = SystemClock.elapsedRealtime();
                    long takeTime = TimeUtils.elapsedTime(interAdLoadTime, interAdFailTime);
                    GameAlexLogger.logAdFill(MediationSource.HULK, AdType.INTERSTITIAL, errorCode.toString(), takeTime);

                }
            }
        });
        // Stamped just before load so both callbacks measure latency from the request.
        interAdLoadTime = SystemClock.elapsedRealtime();
        interstitialAd.load();
        // Attached here and again in showAd, so the shown ad always reports dismiss, impression
        // and click to this listener.
        interstitialAd.setEventListener(interstitialEventListener);
        GameAlexLogger.logAdLoad(MediationSource.HULK, AdType.INTERSTITIAL);

    }

    @Override
    public boolean showAd() {
        if (isAdReady()) {
            if (interstitialAd != null) {

                interstitialAd.setEventListener(interstitialEventListener);
                interstitialAd.show();
            }
            // Returns true whenever isAdReady holds, and isAdReady already requires interstitialAd
            // to be non-null.
            return true;
        }
        // No ad was ready to show.
        return false;
    }

    @Override
    public boolean isAdReady() {

        // Ready means an ad object exists, has finished loading and has not expired; a null ad
        // gives false before any SDK call.
        return interstitialAd != null && interstitialAd.isLoaded() && !interstitialAd.isExpired();
    }

    @Override
    public void onMainActivityCreate(Activity mainActivity) {
        // Runs init with the main activity, so HulkSdkInit.checkInit is called as soon as that
        // activity exists.
        super.onMainActivityCreate(mainActivity);
        if (mainActivity != null) {
            init(mainActivity);
        }
    }

    private InterstitialListener interstitialEventListener = new InterstitialListener() {
        @Override
        public void onAdDismissed() {
            // Game callbacks go through the main-looper handler, while logging and the reload
            // below run on the thread that calls this listener.
            mUIhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gameInterstitialAdListener != null) {
                        gameInterstitialAdListener.onAdClosed();
                    }
                }
            });
            GameAlexLogger.logAdClose(MediationSource.HULK, AdType.INTERSTITIAL);
            //关闭后继续请求
            loadAd(mActivity);
        }

        @Override
        public void onAdImpressed() {
            mUIhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gameInterstitialAdListener != null) {
                        gameInterstitialAdListener.onAdImpressed();

                    }
                }
            });
            GameAlexLogger.logAdShow(MediationSource.HULK, AdType.INTERSTITIAL);

        }

        @Override
        public void onAdClicked() {
            mUIhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gameInterstitialAdListener != null) {
                        gameInterstitialAdListener.onAdClicked();
                    }
                }
            });
            GameAlexLogger.logAdClick(MediationSource.HULK, AdType.INTERSTITIAL);
        }
    };
}
