/*
 * Forwards native-ad calls from a process-wide singleton to one HulkNativeAd delegate created with
 * the instance. Loading runs only when the cloud flags enable game and native ads and the selected
 * SDK strategy is the Hulk one. The load is then posted to a main-thread Handler, which falls back
 * to the weakly held main activity. onMainActivityCreate records that activity and, about a second
 * later, re-runs init and initWithActivity if it is still alive. onMainActivityDestroy clears the
 * reference and drops every pending load or reset.
 */
package org.galvalor.stark.game.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import org.galvalor.stark.game.adapter.hulk.HulkNativeAd;
import org.galvalor.stark.game.ads.common.AdType;
import org.galvalor.stark.game.ads.common.MediationSource;
import org.galvalor.stark.game.ads.config.StarkAdCloudProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;
import org.galvalor.stark.game.base.BaseNativeMediation;
import org.galvalor.stark.game.common.StarkContext;
import org.galvalor.stark.game.logger.GameAlexLogger;

public class NativeDispatcher extends BaseNativeMediation {

    private static final String TAG = "Stark.Game.NativeDispatcher";
    public static final boolean DEBUG = false;


    /**
     * Because the field is volatile, a thread that reads a non-null value also sees the
     * constructor's writes.
     */
    public static volatile NativeDispatcher instance;


    private NativeDispatcher() {
    }

    /**
     * Double-checked locking on a volatile field; only the lazy creation is locked.
     */
    public static NativeDispatcher getInstance() {
        if (instance == null) {
            synchronized (NativeDispatcher.class) {
                if (instance == null) {
                    instance = new NativeDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * Held weakly so the long-lived singleton does not keep a destroyed activity in memory;
     * updateMainActivity replaces it on each create.
     */
    private WeakReference<Activity> mMainActivity;
    /**
     * Bound to the main looper, so posted loads and resets run on the UI thread in the order they
     * were posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private HulkNativeAd baseNativeMediation;

    {
        // Runs when the singleton is constructed; this class never reassigns the delegate
        // afterwards.
        baseNativeMediation = new HulkNativeAd();
    }

    @Override
    public void setAdEventListener(GameBannerEventAdListener bannerEventAdListener) {
        if (baseNativeMediation != null) {
            baseNativeMediation.setAdEventListener(bannerEventAdListener);
        }
    }

    @Override
    public void init(Context context) {
        if (baseNativeMediation != null) {
            baseNativeMediation.init(context);
        }
    }

    @Override
    public void initWithActivity(Activity activity) {
        if (baseNativeMediation != null) {
            baseNativeMediation.initWithActivity(activity);
        }
    }

    @Override
    public void loadAd(final Activity activity) {
        // If either flag is false, nothing is logged or loaded.
        if (StarkAdCloudProp.getInstance().isGameAdEnable() && StarkAdCloudProp.getInstance().isNativeAdEnable()) {
            final int sdkStrategy = StarkAdCloudProp.getInstance().getSelectSDKStratergy();
            if (sdkStrategy == MediationFactory.MEDIATION_TYPE_HULK) {
                GameAlexLogger.logDispatchLoad(String.valueOf(sdkStrategy), AdType.NATIVE);

                if (baseNativeMediation != null
                        && sdkStrategy == MediationSource.HULK.position) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null argument falls back to the stored activity; localActivity
                            // stays null if no create was seen or the activity was collected.
                            Activity localActivity = activity;
                            if (localActivity == null) {
                                if (mMainActivity != null) {
                                    localActivity = mMainActivity.get();
                                }
                            }
                            // Runs on the main thread after loadAd has returned, so the caller
                            // cannot see the load's outcome here.
                            baseNativeMediation.loadAd(localActivity);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean showAd() {
        // Logs the current strategy even when ads are disabled, and returns what the delegate
        // does.
        GameAlexLogger.logDispatchShow(String.valueOf(StarkAdCloudProp.getInstance().getSelectSDKStratergy()), AdType.NATIVE);

        if (baseNativeMediation != null) {
            return baseNativeMediation.showAd();
        }
        return false;
    }

    @Override
    public void hideAd() {
        if (baseNativeMediation != null) {
            baseNativeMediation.hideAd();
        }
    }

    @Override
    public boolean isAdReady() {
        // Reports false instead of throwing when there is no delegate.
        return baseNativeMediation != null ? baseNativeMediation.isAdReady() : false;
    }

    @Override
    public void setAdLoaderListener(AdLoadListener adLoaderListener) {
        if (baseNativeMediation != null) {
            baseNativeMediation.setAdLoaderListener(adLoaderListener);
        }
    }

    @Override
    public void onMainActivityCreate(Activity activity) {
        // The activity is stored first, so loads posted from here on can fall back to it.
        updateMainActivity(activity);
        if (baseNativeMediation != null) {
            baseNativeMediation.onMainActivityCreate(activity);
        }

        // Schedules a re-initialisation about one second after creation.
        verifyNativeInstance();
    }

    @Override
    public void onMainActivityStart(Activity activity) {
        if (baseNativeMediation != null) {
            baseNativeMediation.onMainActivityStart(activity);
        }
    }

    @Override
    public void onMainActivityResume(Activity activity) {
        if (baseNativeMediation != null) {
            baseNativeMediation.onMainActivityResume(activity);
        }
    }

    @Override
    public void onMainActivityPause(Activity activity) {
        if (baseNativeMediation != null) {
            baseNativeMediation.onMainActivityPause(activity);
        }
    }

    @Override
    public void onMainActivityDestroy(Activity activity) {
        if (baseNativeMediation != null) {
            baseNativeMediation.onMainActivityDestroy(activity);
        }
        if (mMainActivity != null) {
            mMainActivity.clear();
        }
        // Passing null removes every pending callback on this handler, including queued loads and
        // the delayed reset.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Clears the old reference before replacing it, so a stale activity can no longer be reached
     * through it.
     */
    private void updateMainActivity(Activity activity) {
        if (mMainActivity != null) {
            mMainActivity.clear();
        }

        mMainActivity = new WeakReference<Activity>(activity);
    }

    private void verifyNativeInstance() {
        // Two hops: after 1000 ms resetMediation posts again, so the re-init runs on the next pass
        // of the main queue after that delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetMediation();
            }
        }, 1000);
    }

    /**
     * Unlike the rewarded dispatcher, this keeps the same delegate and only re-runs init with the
     * global context, then initWithActivity.
     */
    public void resetMediation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMainActivity != null) {
                    Activity activity = mMainActivity.get();
                    // Skips re-init when the activity is gone or finishing, because initialising
                    // against a closing activity serves no purpose.
                    if (activity != null && !activity.isFinishing()) {
                        init(StarkContext.sContext);
                        initWithActivity(activity);

                    }
                }
            }
        });
    }
}
