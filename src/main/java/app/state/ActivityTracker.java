package app.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.cache.ActivityMonitor;

public class ActivityTracker {

    /**
     * Forwards every activity lifecycle event to ActivityMonitor.
     */
    public static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityMonitor.getInstance().onActivityCreated(activity);
                // Both create and resume set the current activity, so the latest created or
                // resumed one is tracked.
                ActivityMonitor.getInstance().setActivity(activity);
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                ActivityMonitor.getInstance().onActivityStarted(activity);
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                ActivityMonitor.getInstance().onActivityResumed(activity);
                ActivityMonitor.getInstance().setActivity(activity);
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                ActivityMonitor.getInstance().onActivityPaused(activity);
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                ActivityMonitor.getInstance().onActivityStopped(activity);
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                ActivityMonitor.getInstance().onActivityDestroyed(activity);
            }
        });
    }
}
