/*
 * Singleton front for the banner backend that MediationFactory picks from the cloud SDK strategy
 * when the dispatcher is constructed. Each call goes to that backend when one exists; otherwise it
 * does nothing or returns false. Loads are gated by the cloud switches and run on the main looper,
 * falling back to the remembered main activity when no activity is given. On main-activity create,
 * the activity is stored weakly and a re-initialisation is scheduled one second later. On destroy,
 * the reference is cleared and all pending handler work is dropped.
 */
package org.galvalor.stark.game.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import org.galvalor.stark.game.ads.common.AdType;
import org.galvalor.stark.game.ads.config.StarkAdCloudProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;
import org.galvalor.stark.game.base.BaseBannerMediation;
import org.galvalor.stark.game.common.StarkContext;
import org.galvalor.stark.game.common.StarkGameConfig;
import org.galvalor.stark.game.logger.GameAlexLogger;

public class BannerDispatcher extends BaseBannerMediation {
    /**
     * Set lazily by getInstance and readable from any thread; the volatile write publishes the
     * dispatcher together with its handler and backend.
     */
    public static volatile BannerDispatcher instance;

    /**
     * Bound to the main looper, so every posted load, reset and delayed check runs on the UI
     * thread whatever thread the caller uses.
     */
    private Handler mHandler;
    /**
     * Chosen once in the constructor and null when the strategy has no banner backend, in which
     * case the forwarding methods do nothing. resetMediation reinitialises this same object rather
     * than asking the factory again.
     */
    private BaseBannerMediation baseBannerMediation;
    /**
     * Weak, so the singleton does not keep a destroyed activity alive; used as the load fallback
     * and by resetMediation.
     */
    private WeakReference<Activity> mMainActivity;

    /**
     * Double-checked creation on a volatile field.
     */
    public static BannerDispatcher getInstance() {
        // Skips the lock once the instance exists; the second check inside the lock stops two
        // racing threads from each building one.
        if (instance == null) {
            synchronized (BannerDispatcher.class) {
                if (instance == null) {
                    instance = new BannerDispatcher();
                }
            }
        }

        return instance;
    }

    /**
     * The backend depends on the cloud strategy at the moment getInstance is first called.
     */
    private BannerDispatcher() {
        mHandler = new Handler(Looper.getMainLooper());
        baseBannerMediation = MediationFactory.getBannerMediation();
    }

    @Override
    public void setAdEventListener(GameBannerEventAdListener adEventListener) {
        if (baseBannerMediation != null) {
            baseBannerMediation.setAdEventListener(adEventListener);
        }
    }

    @Override
    public void init(Context context) {
        if (baseBannerMediation != null) {
            baseBannerMediation.init(context);
        }
    }

    @Override
    public void initWithActivity(Activity activity) {
        if (baseBannerMediation != null) {
            baseBannerMediation.initWithActivity(activity);
        }
    }

    @Override
    public void loadAd(final Activity activity) {
        // Both the global game-ad switch and the banner switch must be on; otherwise nothing is
        // logged or loaded.
        if (StarkAdCloudProp.getInstance().isGameAdEnable()) {
            if (StarkAdCloudProp.getInstance().isBannerAdEnable()) {
                // The dispatch is logged with the strategy id before the backend check.
                GameAlexLogger.logDispatchLoad(String.valueOf(StarkAdCloudProp.getInstance().getSelectSDKStratergy()), AdType.BANNER);
                if (baseBannerMediation != null) {
                    // Posting defers the load to the main thread, so the activity is resolved when
                    // the runnable runs, not at call time.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A non-null argument wins. With null, it uses the remembered main
                            // activity, which is itself null if it was never set or has been
                            // collected, and that null is passed on to the backend.
                            final Activity realActivity = null != activity ? activity :
                                    (null != mMainActivity ? mMainActivity.get() : activity);
                            baseBannerMediation.loadAd(realActivity);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean showAd(String placement) {
        // Logged before the backend check, so a show attempt is recorded even when nothing can be
        // shown.
        GameAlexLogger.logDispatchShow(String.valueOf(StarkAdCloudProp.getInstance().getSelectSDKStratergy()), AdType.BANNER);
        // The backend's result is passed back; false when there is no backend.
        if (baseBannerMediation != null) {
            return baseBannerMediation.showAd(placement);
        }
        return false;

    }

    @Override
    public void hideBannerAd() {
        if (baseBannerMediation != null) {
            baseBannerMediation.hideBannerAd();
        }
    }

    @Override
    public boolean isAdReady() {
        if (baseBannerMediation != null) {
            return baseBannerMediation.isAdReady();
        }
        return false;
    }

    @Override
    public void setAdLoaderListener(AdLoadListener adLoaderListener) {
        if (baseBannerMediation != null) {
            baseBannerMediation.setAdLoaderListener(adLoaderListener);
        }
    }

    @Override
    public void onMainActivityCreate(Activity mainActivity) {
        // Stores the activity first so the delayed reset scheduled below can find it.
        updateMainActivity(mainActivity);
        if (baseBannerMediation != null) {
            baseBannerMediation.onMainActivityCreate(mainActivity);
        }

        verifyBannerInstance();
    }

    @Override
    public void onMainActivityStart(Activity mainActivity) {
        if (baseBannerMediation != null) {
            baseBannerMediation.onMainActivityStart(mainActivity);
        }
    }

    @Override
    public void onMainActivityResume(Activity mainActivity) {
        if (baseBannerMediation != null) {
            baseBannerMediation.onMainActivityResume(mainActivity);
        }
    }

    @Override
    public void onMainActivityPause(Activity mainActivity) {
        if (baseBannerMediation != null) {
            baseBannerMediation.onMainActivityPause(mainActivity);
        }
    }

    @Override
    public void onMainActivityDestroy(Activity mainActivity) {
        if (baseBannerMediation != null) {
            baseBannerMediation.onMainActivityDestroy(mainActivity);
        }

        // After clearing, a later load given a null activity falls back to null.
        if (null != mMainActivity) {
            mMainActivity.clear();
        }
        // Drops every runnable still queued on this handler, including the one-second reset and
        // pending loads; only this handler's messages are removed from the shared main looper.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the old reference before replacing it, so a second create points the fallback at the
     * newer activity.
     */
    private void updateMainActivity(Activity newMainActivity) {
        if (null != mMainActivity) {
            mMainActivity.clear();
        }
        mMainActivity = new WeakReference<>(newMainActivity);
    }

    private void verifyBannerInstance() {
        // re-initialize the banner mediation shortly after the main activity is created
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetMediation();
            }
        }, 1000);
    }

    /**
     * Public so MediationManager can trigger it on a remote type update. The work is posted, so it
     * runs on the main thread after any tasks already queued.
     */
    public void resetMediation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != mMainActivity) {
                    final Activity activity = BannerDispatcher.this.mMainActivity.get();
                    // Skips re-initialisation when the activity was collected or is finishing;
                    // init and initWithActivity each do nothing without a backend.
                    if (null != activity && !activity.isFinishing()) {
                        // sContext is passed through as it is, even if it was never set, and
                        // context setup runs before the activity setup.
                        init(StarkContext.sContext);
                        initWithActivity(activity);
                    }
                }
            }
        });
    }

    /**
     * Copies the shared flag, which is false.
     */
    public static final boolean DEBUG = StarkGameConfig.DEBUG;

    private static final String TAG = "Stark.Game.BannerDispatcher";

}
