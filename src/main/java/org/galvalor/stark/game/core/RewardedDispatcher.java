/*
 * Forwards rewarded-ad calls from a singleton to a mediation taken from
 * MediationFactory.getRewardedMediation(), which may be null. resetMediation replaces it on the
 * main thread. The last load and ad listeners are kept so a fresh mediation can be given them
 * again. Loads and shows are posted to a main-thread Handler. A load needs the game-ad and
 * reward-ad flags but, unlike the native dispatcher, no particular SDK strategy. A reset is
 * scheduled one second after activity creation, and only when no mediation exists.
 */
package org.galvalor.stark.game.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import org.galvalor.stark.game.ads.common.AdType;
import org.galvalor.stark.game.ads.config.StarkAdCloudProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.base.BaseRewardedMediation;
import org.galvalor.stark.game.common.StarkContext;
import org.galvalor.stark.game.logger.GameAlexLogger;

public class RewardedDispatcher extends BaseRewardedMediation {

    private static final String TAG = "Stark.Game.RewardedDispatcher";
    public static final boolean DEBUG = false;

    /**
     * Every read and write goes through the synchronized getInstance, so the field needs no
     * volatile.
     */
    private static RewardedDispatcher INSTANCE;

    private RewardedDispatcher() {
    }

    @NonNull
    public static synchronized RewardedDispatcher getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RewardedDispatcher();
        }
        return INSTANCE;
    }

    /**
     * Held weakly so the singleton does not retain a destroyed activity.
     */
    private WeakReference<Activity> mMainActivity;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseRewardedMediation mRewardedMediation;
    /**
     * Kept here, along with mAdListener, so resetMediation can attach them to a newly created
     * mediation.
     */
    private AdLoadListener mAdLoadListener;
    private GameRewardAdListener mAdListener;

    {
        // May yield null; verifyRewardedInstance covers that case by scheduling a reset.
        mRewardedMediation = MediationFactory.getRewardedMediation();
    }

    @Override
    public void setAdListener(GameRewardAdListener adListener) {
        // Stored before the null check, so a listener set while no mediation exists is still
        // applied after a reset.
        mAdListener = adListener;
        if (mRewardedMediation != null) {
            mRewardedMediation.setAdListener(adListener);
        }
    }

    @Override
    public void init(Context context) {
        if (mRewardedMediation != null) {
            mRewardedMediation.init(context);
        }
    }

    @Override
    public void initWithActivity(Activity activity) {
        if (mRewardedMediation != null) {
            mRewardedMediation.initWithActivity(activity);
        }
    }

    @Override
    public void loadAd(final Activity activity) {
        if (StarkAdCloudProp.getInstance().isGameAdEnable() && StarkAdCloudProp.getInstance().isRewardAdEnable()) {
            // Logs the selected strategy whatever its value; no strategy check gates this load.
            GameAlexLogger.logDispatchLoad(String.valueOf(StarkAdCloudProp.getInstance().getSelectSDKStratergy()), AdType.REWARD);

            // Checked when the call is made; if null here, nothing is posted.
            if (mRewardedMediation != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Falls back to the weakly held main activity; it can still be null, and
                        // the mediation then receives null.
                        Activity localActivity = activity;
                        if (localActivity == null) {

                            if (mMainActivity != null) {
                                localActivity = mMainActivity.get();
                            }
                        }

                        // A reset run before may have left no mediation.
                        if (mRewardedMediation != null) {
                            mRewardedMediation.loadAd(localActivity);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean showAd() {
        GameAlexLogger.logDispatchShow(String.valueOf(StarkAdCloudProp.getInstance().getSelectSDKStratergy()), AdType.REWARD);
        if (mRewardedMediation != null) {
            // Showing is posted to the main thread, so it runs after this method returns, and true
            // is returned even when no ad is ready; false when no mediation exists.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRewardedMediation != null) {
                        mRewardedMediation.showAd();
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean isAdReady() {
        // Returns false while no mediation exists, for example before a reset has replaced a null
        // one.
        return mRewardedMediation != null ? mRewardedMediation.isAdReady() : false;
    }

    @Override
    public void setAdLoaderListener(AdLoadListener adLoadListener) {
        // Stored even when the mediation is null, for the same reason as in setAdListener.
        mAdLoadListener = adLoadListener;
        if (mRewardedMediation != null) {
            mRewardedMediation.setAdLoaderListener(adLoadListener);
        }
    }

    @Override
    public void onMainActivityCreate(Activity activity) {
        // The activity is stored before forwarding, so loads posted afterwards can fall back to
        // it.
        updateMainActivity(activity);
        if (mRewardedMediation != null) {
            mRewardedMediation.onMainActivityCreate(activity);
        }

        // Must come after updateMainActivity, because the reset it may schedule re-initialises
        // with the stored activity.
        verifyRewardedInstance();
    }

    @Override
    public void onMainActivityStart(Activity activity) {
        if (mRewardedMediation != null) {
            mRewardedMediation.onMainActivityStart(activity);
        }
    }

    @Override
    public void onMainActivityResume(Activity activity) {
        if (mRewardedMediation != null) {
            mRewardedMediation.onMainActivityResume(activity);
        }
    }

    @Override
    public void onMainActivityPause(Activity activity) {
        if (mRewardedMediation != null) {
            mRewardedMediation.onMainActivityPause(activity);
        }
    }

    @Override
    public void onMainActivityDestroy(Activity activity) {
        if (mRewardedMediation != null) {
            mRewardedMediation.onMainActivityDestroy(activity);
        }
        if (mMainActivity != null) {
            mMainActivity.clear();
        }
        // Removes all pending loads, shows and any delayed reset for this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void updateMainActivity(Activity activity) {
        if (mMainActivity != null) {
            mMainActivity.clear();
        }

        mMainActivity = new WeakReference<Activity>(activity);
    }

    private void verifyRewardedInstance() {
        // A reset is only scheduled when the factory gave no mediation at construction; otherwise
        // nothing is scheduled.
        if (mRewardedMediation == null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetMediation();
                }
            }, 1000);
        }
    }

    public void resetMediation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Replaces the mediation on the main thread; if the factory still returns null,
                // the setters below only store the listeners.
                mRewardedMediation = MediationFactory.getRewardedMediation();
                // Re-passes the stored listeners so the new mediation gets the same callbacks as
                // the old one.
                setAdLoaderListener(mAdLoadListener);
                setAdListener(mAdListener);
                if (mMainActivity != null) {
                    Activity activity = mMainActivity.get();
                    // Init is skipped when the activity was collected or is finishing; the new
                    // mediation then stays uninitialised until reset again.
                    if (activity != null && !activity.isFinishing()) {
                        init(StarkContext.sContext);
                        initWithActivity(activity);
                    }
                }

            }
        });
    }
}
