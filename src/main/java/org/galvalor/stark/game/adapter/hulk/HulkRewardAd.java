/*
 * Adapts a Hulk SDK rewarded video to the game's rewarded-ad interface. loadAd reports success at
 * once when an ad is already loaded; otherwise it calls startLoad, which creates a reusable
 * RewardVideoAd and its options on first use and starts a request. Load results and the reward,
 * impression, click and close callbacks are posted to the main thread before they reach the game's
 * listeners, and most are also logged through GameAlexLogger. Closing an ad starts a new load with
 * the last activity given to loadAd, so the next ad is requested without the caller asking.
 */
package org.galvalor.stark.game.adapter.hulk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ad.type.AdSize;
import ad.response.AdResponse;
import app.ad.core.AdErrorCode;
import app.listener.RewardVideoListener;
import app.listener.RewardListener;

import org.lorvaria.mediation.openapi.HulkSdk;
import org.lorvaria.mediation.openapi.RewardAdOptions;
import org.lorvaria.mediation.openapi.RewardTerm;
import org.lorvaria.mediation.openapi.RewardVideoAd;
import org.galvalor.stark.game.ads.common.AdType;
import org.galvalor.stark.game.ads.common.MediationSource;
import org.galvalor.stark.game.ads.config.HulkConfigProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.base.BaseRewardedMediation;
import org.galvalor.stark.game.logger.GameAlexLogger;
import app.cache.TimeUtils;

public class HulkRewardAd extends BaseRewardedMediation {
    public static final String TAG = "Stark.Game.HulkRewardAd";
    /**
     * A single ad object for the adapter's lifetime; whether an ad is ready is read from its
     * isAdLoaded.
     */
    private RewardVideoAd rewardVideoAd;
    private GameRewardAdListener gameRewardAdListener;
    private Handler mUIhandler;
    /**
     * Last non-null activity passed to loadAd, held strongly; the reload after dismissal uses it.
     */
    private Activity mActivity;
    private RewardAdOptions rewardAdOptions;
    /**
     * Elapsed-realtime timestamps whose differences become the latency in the fill logs.
     */
    private long rewardAdLoadTime;
    private long rewardAdFailTime;
    private long rewardAdLoadedTime;
    private AdLoadListener adLoadListener;
    public static final boolean DEBUG = false;

    @Override
    public void setAdListener(GameRewardAdListener rewardAdListener) {
        this.gameRewardAdListener = rewardAdListener;
    }

    @Override
    public void setAdLoaderListener(AdLoadListener adLoaderListener) {
        this.adLoadListener = adLoaderListener;
    }

    public HulkRewardAd() {
        mUIhandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void init(Context context) {
        HulkSdkInit.checkInit(context);
    }

    @Override
    public void initWithActivity(Activity activity) {

    }

    @Override
    public void loadAd(final Activity activity) {
        if (HulkSdk.isInitialized()) {
            // An ad is already loaded, so success is reported right away and no request is made.
            if (isAdReady()) {
                if (adLoadListener != null) {
                    adLoadListener.onAdLoadSuccess();
                }
            } else if (activity != null) {
                // Stored before the in-progress check, so the reload after a close uses the most
                // recent activity.
                mActivity = activity;
                // While a request is running, the call is dropped and the load listener hears
                // nothing.
                if (rewardVideoAd == null || !rewardVideoAd.isLoading()) {
                    startLoad(activity);
                }
            }
        }
    }

    /**
     * Skips loading when the reward strategy from config is empty, and tells the load listener so.
     * The ad object and options are created once and reused.
     */
    public void startLoad(Activity activity) {
        String rewardAdStrategy = HulkConfigProp.getInstance(activity).getRewardAdStrategy();
        if (!TextUtils.isEmpty(rewardAdStrategy)) {
            if (rewardAdOptions == null) {
                // Muted full-screen options, built once and shared by every load.
                rewardAdOptions = new RewardAdOptions.Builder(AdSize.TYPE_FULL_SCREEN).setMuted(true).build();
            }
            if (rewardVideoAd == null) {
                // The strategy is read only when the ad object is first created, so later config
                // changes do not reach an existing ad.
                rewardVideoAd = new RewardVideoAd(activity.getApplicationContext(), "M-GameV2-Common-Reward-0002", rewardAdStrategy, rewardAdOptions);
            }
            // A new listener is set on every load and replaces the previous one.
            rewardVideoAd.setAdListener(new RewardVideoListener() {
                @Override
                public void onAdFail(final AdErrorCode adErrorCode, AdResponse adResponse) {
                    // Load failure is reported on the main thread, a null adErrorCode as "null".
                    mUIhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adLoadListener != null) {
                                adLoadListener.onAdFail(String.valueOf(adErrorCode));
                            }

                        }
                    });
                    // Latency is logged only for a non-null error code; a failure with a null code
                    // reaches the listener as "null" but is not logged.
                    if (adErrorCode != null) {
                        rewardAdFailTime = SystemClock.elapsedRealtime();
                        long takeTime = TimeUtils.elapsedTime(rewardAdLoadTime, rewardAdFailTime);
                        GameAlexLogger.logAdFill(MediationSource.HULK, AdType.REWARD, adErrorCode.toString(), takeTime);
                    }
                }

                @Override
                public void onAdLoaded(RewardVideoAd ad, boolean cache) {
                    // Success is posted to the main thread, while the fill log below runs at once
                    // on the callback's thread.
                    mUIhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (adLoadListener != null) {
                                adLoadListener.onAdLoadSuccess();
                            }
                        }
                    });
                    rewardAdLoadedTime = SystemClock.elapsedRealtime();
                    long takeTime = TimeUtils.elapsedTime(rewardAdLoadTime, rewardAdLoadedTime);
                    GameAlexLogger.logAdFill(MediationSource.HULK, AdType.REWARD, AdErrorCode.RESULT_0K.code, takeTime);
                }

                @Override
                public void onRealRequest(AdResponse adResponse) {

                }
            });
            // The start time is taken after the listener is set, right before load, and the load
            // event is logged after the request has started.
            rewardAdLoadTime = SystemClock.elapsedRealtime();
            rewardVideoAd.load();
            GameAlexLogger.logAdLoad(MediationSource.HULK, AdType.REWARD);
        } else if (adLoadListener != null) {
            // An empty strategy fails synchronously on the caller's thread with AD_STRATEGY_EMPTY,
            // and no request is made.
            adLoadListener.onAdFail(AdErrorCode.AD_STRATEGY_EMPTY.toString());
        }
    }


    /**
     * Returns false when nothing was shown because no ad was ready.
     */
    @Override
    public boolean showAd() {
        if (isAdReady()) {
            if (rewardVideoAd != null) {
                // The shared event listener is attached right before each show, so reward, close,
                // impression and click events for that ad go through it.
                rewardVideoAd.setEventListener(rewardVideoEventListener);
                rewardVideoAd.show();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isAdReady() {
        return rewardVideoAd != null ? rewardVideoAd.isAdLoaded() : false;
    }

    @Override
    public void onMainActivityCreate(Activity activity) {
        if (activity != null) {
            // Only initializes the SDK; no activity is stored here, so mActivity is set by loadAd
            // alone.
            init(activity);
        }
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

    }


    /**
     * One listener object reused for every shown ad; each callback posts the game notification to
     * the main thread and logs the event immediately, so a log can come before the game's
     * callback.
     */
    private RewardListener rewardVideoEventListener = new RewardListener() {
        @Override
        public void onRewarded(RewardTerm rewardTerm) {
            mUIhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gameRewardAdListener != null) {
                        gameRewardAdListener.onRewarded();
                    }
                }
            });
            GameAlexLogger.logAdReward(MediationSource.HULK, AdType.REWARD);
        }

        @Override
        public void onAdDismissed() {
            // Close is logged first. On the main thread the game is told the ad closed before
            // loadAd requests the next ad, so the game's handler runs before the reload starts.
            GameAlexLogger.logAdClose(MediationSource.HULK, AdType.REWARD);
            mUIhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gameRewardAdListener != null) {
                        gameRewardAdListener.onAdClosed();
                    }
                    loadAd(mActivity);
                }
            });
        }

        @Override
        public void onAdImpressed() {
            mUIhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gameRewardAdListener != null) {
                        gameRewardAdListener.onAdImpressed();
                    }
                }
            });
            GameAlexLogger.logAdShow(MediationSource.HULK, AdType.REWARD);
        }

        @Override
        public void onAdClicked() {
            mUIhandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gameRewardAdListener != null) {
                        gameRewardAdListener.onAdClicked();
                    }
                }
            });
            GameAlexLogger.logAdClick(MediationSource.HULK, AdType.REWARD);
        }
    };

}
