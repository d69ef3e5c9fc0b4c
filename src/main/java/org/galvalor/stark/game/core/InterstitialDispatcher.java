/*
 * Singleton front for the interstitial backend selected through MediationFactory, forwarding calls
 * to it when it exists. It keeps the last load listener and ad listener. This lets resetMediation,
 * run on the main looper, build a fresh backend for the current strategy, rewire both listeners
 * and initialise it with the remembered main activity. Loads are gated by the cloud switches and,
 * like shows, posted to the main thread. On main-activity create, the activity is stored weakly
 * and, only if no backend exists, a reset is scheduled a second later; destroy clears the
 * reference and drops pending handler work.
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
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.base.BaseInterstitialMediation;
import org.galvalor.stark.game.common.StarkContext;
import org.galvalor.stark.game.common.StarkGameConfig;
import org.galvalor.stark.game.logger.GameAlexLogger;

public class InterstitialDispatcher extends BaseInterstitialMediation {

    /**
     * Weak reference to the main activity; it is the fallback for loads given a null activity and
     * the target of resetMediation's initialisation.
     */
    private WeakReference<Activity> mMainActivity;
    /**
     * Main-looper handler that runs posted loads, shows and resets on the UI thread.
     */
    private Handler mHandler;
    /**
     * Assigned only in the constructor and inside resetMediation's main-thread runnable; null when
     * the strategy maps to no interstitial backend.
     */
    private BaseInterstitialMediation mInterstitialMediation;
    /**
     * Kept even without a backend, so a backend created later by resetMediation receives the same
     * listener.
     */
    private AdLoadListener mAdLoadListener;
    /**
     * Kept for the same reason as the load listener, so it can be reapplied after a reset.
     */
    private GameInterstitialAdListener mAdListener;
    /**
     * Guarded by the synchronized getInstance rather than by volatile.
     */
    private static InterstitialDispatcher INSTANCE;

    @NonNull
    public static synchronized InterstitialDispatcher getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new InterstitialDispatcher();
        }
        return INSTANCE;
    }

    private InterstitialDispatcher() {
        mHandler = new Handler(Looper.getMainLooper());
        mInterstitialMediation = MediationFactory.getInterstitialMediation();
    }

    @Override
    public void init(Context context) {
        if (mInterstitialMediation != null) {
            mInterstitialMediation.init(context);
        }
    }

    @Override
    public void initWithActivity(Activity activity) {
        if (mInterstitialMediation != null) {
            mInterstitialMediation.initWithActivity(activity);
        }
    }

    @Override
    public void loadAd(final Activity activity) {
        // Both the global game-ad switch and the interstitial switch must be on; otherwise nothing
        // is logged or loaded.
        if (StarkAdCloudProp.getInstance().isGameAdEnable()) {
            if (StarkAdCloudProp.getInstance().isInterstitialAdEnable()) {
                GameAlexLogger.logDispatchLoad(String.valueOf(StarkAdCloudProp.getInstance().getSelectSDKStratergy()), AdType.INTERSTITIAL);
                if (mInterstitialMediation != null) {
                    // Posted to the main looper; the fallback activity may be null if the
                    // remembered one was collected, and a reset run first may leave no backend.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final Activity realActivity = null != activity ? activity :
                                    (null != mMainActivity ? mMainActivity.get() : activity);
                            if (mInterstitialMediation != null) {
                                mInterstitialMediation.loadAd(realActivity);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean showAd() {
        // Logged before the backend check, so an attempt is recorded even without a backend.
        GameAlexLogger.logDispatchShow(String.valueOf(StarkAdCloudProp.getInstance().getSelectSDKStratergy()), AdType.INTERSTITIAL);
        if (mInterstitialMediation != null) {
            // The show runs later on the main thread, so the returned true only means the request
            // was queued; a reset run before it may have left no backend.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialMediation != null) {
                        mInterstitialMediation.showAd();
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public boolean isAdReady() {
        // Readiness comes straight from the current backend; false when there is none.
        if (mInterstitialMediation != null) {
            return mInterstitialMediation.isAdReady();
        }
        return false;
    }

    @Override
    public void setAdLoaderListener(AdLoadListener adLoaderListener) {
        // Stored before forwarding so resetMediation can reapply it; a null listener is stored and
        // forwarded the same way.
        mAdLoadListener = adLoaderListener;
        if (mInterstitialMediation != null) {
            mInterstitialMediation.setAdLoaderListener(adLoaderListener);
        }
    }

    @Override
    public void setAdListener(GameInterstitialAdListener interstitialAdListener) {
        // Stored for reapplication after a reset, then forwarded if a backend exists.
        mAdListener = interstitialAdListener;
        if (mInterstitialMediation != null) {
            mInterstitialMediation.setAdListener(interstitialAdListener);
        }
    }

    @Override
    public void onMainActivityCreate(Activity mainActivity) {
        // Stores the activity first, so a scheduled reset and fallback loads can reach it.
        updateMainActivity(mainActivity);
        if (mInterstitialMediation != null) {
            mInterstitialMediation.onMainActivityCreate(mainActivity);
        }

        // A delayed reset is scheduled only when no backend was created, giving the strategy a
        // second chance to select one.
        verifyInterstitialInstance();
    }

    @Override
    public void onMainActivityDestroy(Activity mainActivity) {
        if (mInterstitialMediation != null) {
            mInterstitialMediation.onMainActivityDestroy(mainActivity);
        }
        // Clearing makes any later null-activity load fall back to null.
        if (null != mMainActivity) {
            mMainActivity.clear();
        }
        // Cancels the pending delayed reset and any queued loads or shows posted by this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by MediationManager on a remote type update and by the delayed check. It replaces the
     * backend unconditionally, even a working one, with whatever the factory now returns, possibly
     * null.
     */
    public void resetMediation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The factory reads the current strategy, so a changed strategy yields a different
                // backend or null.
                mInterstitialMediation = MediationFactory.getInterstitialMediation();
                // The stored listeners go through the public setters, which store them again and
                // forward them to the new backend if there is one.
                setAdLoaderListener(mAdLoadListener);
                setAdListener(mAdListener);
                if (null != mMainActivity) {
                    final Activity activity = mMainActivity.get();
                    // Skips initialisation when the activity was collected or is finishing.
                    if (null != activity && !activity.isFinishing()) {
                        init(StarkContext.sContext);
                        initWithActivity(activity);
                    }
                }
            }
        });
    }

    /**
     * Clears the old reference before replacing it, so the fallback always targets the latest
     * created main activity.
     */
    private void updateMainActivity(Activity newMainActivity) {
        if (null != mMainActivity) {
            mMainActivity.clear();
        }
        mMainActivity = new WeakReference<>(newMainActivity);
    }

    private void verifyInterstitialInstance() {
        // retry creating the mediation later if none is available yet
        if (mInterstitialMediation == null) {
            // If this reset still finds no backend, nothing schedules another one; the check runs
            // only from onMainActivityCreate.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetMediation();
                }
            }, 1000);
        }
    }
    public static final boolean DEBUG = StarkGameConfig.DEBUG;

    private static final String TAG = "Stark.Game.InterstitialDispatcher";
}
