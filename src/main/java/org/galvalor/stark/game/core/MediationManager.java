/*
 * Process-wide coordinator that wires the ad layer into the application. init installs a logging
 * proxy that forwards events to GameStatisticLogger. It also starts XalServiceHelper with a
 * listener that resets the four dispatchers when the remote type changes, and registers lifecycle
 * callbacks. Those callbacks take the first created activity's class as the main activity and pass
 * its create, start, resume, pause and destroy events to the rewarded, interstitial, banner and
 * native dispatchers. On main-activity create they also register a connectivity receiver and start
 * rewarded and interstitial loads; on destroy they unregister the receiver.
 */
package org.galvalor.stark.game.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import org.c.a.LogProxyHolder;
import org.galvalor.stark.game.common.StarkGameConfig;
import org.galvalor.stark.game.logger.GameStatisticLogger;
import org.galvalor.stark.game.utils.NetworkChangedReceiver;

public class MediationManager {

    /**
     * Created once by the synchronized getInstance.
     */
    private static MediationManager INSTANCE;

    /**
     * Built from the context of the first getInstance call and lives as long as the singleton.
     */
    private XalServiceHelper mXalServiceHelper;

    private MediationManager(Context context) {
        mXalServiceHelper = new XalServiceHelper(context);
    }

    @NonNull
    public static synchronized MediationManager getInstance(Context context) {
        if (null == INSTANCE) {
            INSTANCE = new MediationManager(context);
        }
        return INSTANCE;
    }

    /**
     * Activities created before this call are never seen, so the main activity must be created
     * after init for the dispatchers to get its events. Each call registers the callbacks again,
     * so a second call delivers every lifecycle event twice.
     */
    public void init(@NonNull Application application) {
        initProxyAlexLogger();
        mXalServiceHelper.init();
        // The listener ignores the new type value and just resets all dispatchers, whose factories
        // read the strategy themselves.
        mXalServiceHelper.setRemoteUpdateListener(new XalServiceHelper.RemoteUpdateListener() {
            @Override
            public void onRemoteTypeUpdate(int type) {
                resetMediation();
            }
        });
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private void initProxyAlexLogger() {
        // Every event form goes to GameStatisticLogger, and the floating-view callbacks do
        // nothing.
        LogProxyHolder.setProxy(new LogProxyHolder.LogProxy() {

            public void logEvent(int eventId, Bundle bundle) {
                GameStatisticLogger.logEvent(eventId, bundle);
            }

            @Override
            public void logEvent(String locateId, int eventId, Bundle bundle) {
                GameStatisticLogger.logEvent(eventId, bundle);
            }

            public void logEventThenFlush(int eventId, Bundle bundle) {
                GameStatisticLogger.logEventThenFlush(eventId, bundle);
            }

            public void logEventStateBoolean(String logTag, boolean success, boolean report) {
                GameStatisticLogger.logEventStateBoolean(logTag, success, report);
            }

            public void logEventStateString(String logTag, String logName, String message) {
                GameStatisticLogger.logEventStateString(logTag, logName, message);
            }

            public void onFloatingViewGone(String placement) {
            }

            public void onFloatingViewShownAtDuration(String placement, long duration) {
            }

            public void onFloatingViewVisible(String placement) {
            }
        });
    }

    /**
     * The interstitial and banner dispatchers post their reset work to the main looper, so for
     * those the rebuild happens after this method returns.
     */
    private void resetMediation() {
        RewardedDispatcher.getInstance().resetMediation();
        InterstitialDispatcher.getInstance().resetMediation();
        BannerDispatcher.getInstance().resetMediation();
        NativeDispatcher.getInstance().resetMediation();
    }

    /**
     * Package-visible field, created along with the manager, that init registers with the
     * application.
     */
    android.app.Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new android.app.Application.ActivityLifecycleCallbacks() {

        // Created minus destroyed activities, floored at zero. Example: A created (1, main is A),
        // B created (2), A destroyed (1), C created (2): main stays A. If A and B are both
        // destroyed (0) and C is then created (1), C's class becomes main.
        private int activityCount = 0;

        // Class name compared against each activity, so any instance of that class, even a second
        // one, is treated as main.
        private String activityName;

        // Set on each main-activity create and unregistered from the activity on its destroy.
        NetworkChangedReceiver networkChangedReceiver;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            ++activityCount;

            // the first created activity is treated as the main activity
            if (activityCount == 1) {
                activityName = activity.getLocalClassName();
            }

            // TextUtils.isEmpty also covers the null name before any activity has set it.
            if (!TextUtils.isEmpty(activityName) && activityName.equals(activity.getLocalClassName())) {
                RewardedDispatcher.getInstance().onMainActivityCreate(activity);
                InterstitialDispatcher.getInstance().onMainActivityCreate(activity);
                BannerDispatcher.getInstance().onMainActivityCreate(activity);
                NativeDispatcher.getInstance().onMainActivityCreate(activity);

                // Registered on the activity itself, so it is unregistered in that activity's
                // destroy callback.
                networkChangedReceiver = new NetworkChangedReceiver();
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                activity.registerReceiver(networkChangedReceiver, filter);
                // Loads start after every dispatcher has stored the activity through
                // onMainActivityCreate; banner and native are not loaded here.
                RewardedDispatcher.getInstance().loadAd(activity);
                InterstitialDispatcher.getInstance().loadAd(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Forwarded only for main-class activities, in the order rewarded, interstitial,
            // banner, native.
            if (!TextUtils.isEmpty(activityName) && activityName.equals(activity.getLocalClassName())) {
                RewardedDispatcher.getInstance().onMainActivityStart(activity);
                InterstitialDispatcher.getInstance().onMainActivityStart(activity);
                BannerDispatcher.getInstance().onMainActivityStart(activity);
                NativeDispatcher.getInstance().onMainActivityStart(activity);
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!TextUtils.isEmpty(activityName) && activityName.equals(activity.getLocalClassName())) {
                RewardedDispatcher.getInstance().onMainActivityResume(activity);
                InterstitialDispatcher.getInstance().onMainActivityResume(activity);
                BannerDispatcher.getInstance().onMainActivityResume(activity);
                NativeDispatcher.getInstance().onMainActivityResume(activity);
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (!TextUtils.isEmpty(activityName) && activityName.equals(activity.getLocalClassName())) {
                RewardedDispatcher.getInstance().onMainActivityPause(activity);
                InterstitialDispatcher.getInstance().onMainActivityPause(activity);
                BannerDispatcher.getInstance().onMainActivityPause(activity);
                NativeDispatcher.getInstance().onMainActivityPause(activity);
            }

        }

        // Stop and save-state events are not forwarded to the dispatchers.
        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Decremented for every activity, main or not; the floor keeps the count at zero when
            // a destroy arrives without a matching create, such as for activities created before
            // registration.
            --activityCount;
            if (activityCount < 0) {
                activityCount = 0;
            }

            if (!TextUtils.isEmpty(activityName) && activityName.equals(activity.getLocalClassName())) {
                RewardedDispatcher.getInstance().onMainActivityDestroy(activity);
                InterstitialDispatcher.getInstance().onMainActivityDestroy(activity);
                BannerDispatcher.getInstance().onMainActivityDestroy(activity);
                NativeDispatcher.getInstance().onMainActivityDestroy(activity);

                if (networkChangedReceiver != null) {
                    try {
                        // unregisterReceiver throws if the receiver is not registered with this
                        // activity; the exception is swallowed so teardown continues.
                        activity.unregisterReceiver(networkChangedReceiver);
                    } catch (Exception e) {
                    }
                }
            }

        }
    };

    @Deprecated
    private boolean isMainActivity(Activity activity) {
        // Matches by class-name suffix, unlike the first-created rule the callbacks use.
        return null != activity && activity.getLocalClassName().endsWith("UnityPlayerActivity");
    }

    public void destroy() {
        // Stops remote type updates from resetting the dispatchers; the lifecycle callbacks stay
        // registered.
        mXalServiceHelper.setRemoteUpdateListener(null);
    }

    private static final String TAG = "Stark.Game.MediationManager";

    public static final boolean DEBUG = StarkGameConfig.DEBUG;

}
