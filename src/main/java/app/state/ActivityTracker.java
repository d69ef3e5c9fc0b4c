/*
 * Installs one lifecycle callback on the Application that relays activity events to the singleton
 * app.cache.ActivityTracker. That class shares this class's simple name, so it must be written
 * fully qualified.
 */
package app.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;


public class ActivityTracker {

    /**
     * Forwards every activity lifecycle event to app.cache.ActivityTracker.
     */
    public static void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public final void onActivityCreated(Activity activity, Bundle bundle) {
                // Created and resumed events also pass the activity to setActivity; started,
                // paused, stopped and destroyed events only relay the event.
                app.cache.ActivityTracker.getInstance().onActivityCreated(activity);
                app.cache.ActivityTracker.getInstance().setActivity(activity);
            }

            @Override
            public final void onActivityStarted(Activity activity) {
                app.cache.ActivityTracker.getInstance().onActivityStarted(activity);
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                app.cache.ActivityTracker.getInstance().onActivityResumed(activity);
                app.cache.ActivityTracker.getInstance().setActivity(activity);
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                app.cache.ActivityTracker.getInstance().onActivityPaused(activity);
            }

            @Override
            public final void onActivityStopped(Activity activity) {
                app.cache.ActivityTracker.getInstance().onActivityStopped(activity);
            }

            // Saved-state events are dropped, and the Bundle is not passed on.
            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                app.cache.ActivityTracker.getInstance().onActivityDestroyed(activity);
            }
        });
    }
}
