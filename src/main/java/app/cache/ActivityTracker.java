/*
 * Lazily created singleton that fans Activity lifecycle events out to every listener in its map
 * and holds the current Activity weakly. Each callback walks the ConcurrentHashMap, so listeners
 * can change during dispatch without ConcurrentModificationException. Such a change may or may not
 * be seen by the walk in progress. Listeners are called in the map's iteration order, not the
 * order they were added.
 */
package app.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Activity的生命周期回调
 */
@SuppressLint("LongLogTag")
public class ActivityTracker implements ActivityLifecycleListener {
    private static ActivityTracker instance = null;

    @NonNull
    private final ConcurrentHashMap<String, ActivityLifecycleListener> listeners = new ConcurrentHashMap<>();
    /**
     * Null until the first non-null setActivity. The weak reference lets the Activity be garbage
     * collected while it is still tracked.
     */
    @NonNull
    private WeakReference<Activity> activityRef;

    private ActivityTracker() {
    }

    /**
     * Synchronized on the class, so two threads cannot each create an instance.
     */
    public synchronized static @NonNull
    ActivityTracker getInstance() {
        if (null == instance) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * A null argument is ignored, so the previous Activity stays current. The old reference is
     * cleared before it is replaced.
     */
    public void setActivity(@Nullable Activity activity) {
        if (null != activity) {
            if (null != activityRef) {
                activityRef.clear();
            }
            activityRef = new WeakReference<Activity>(activity);
        }
    }

    /**
     * Returns null before any setActivity, and after the Activity has been garbage collected.
     */
    public Activity getActivity() {
        if (null != activityRef) {
            Activity activity = activityRef.get();
            if (null != activity) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Each lifecycle callback forwards the same Activity to every non-null listener. An exception
     * from one listener stops the rest from hearing that event.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity) {
        for (Map.Entry<String, ActivityLifecycleListener> entry : listeners.entrySet()) {
            final ActivityLifecycleListener listener = entry.getValue();
            if (null != listener) {
                listener.onActivityCreated(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        for (Map.Entry<String, ActivityLifecycleListener> entry : listeners.entrySet()) {
            final ActivityLifecycleListener listener = entry.getValue();
            if (null != listener) {
                listener.onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        for (Map.Entry<String, ActivityLifecycleListener> entry : listeners.entrySet()) {
            final ActivityLifecycleListener listener = entry.getValue();
            if (null != listener) {
                listener.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        for (Map.Entry<String, ActivityLifecycleListener> entry : listeners.entrySet()) {
            final ActivityLifecycleListener listener = entry.getValue();
            if (null != listener) {
                listener.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        for (Map.Entry<String, ActivityLifecycleListener> entry : listeners.entrySet()) {
            final ActivityLifecycleListener listener = entry.getValue();
            if (null != listener) {
                listener.onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        for (Map.Entry<String, ActivityLifecycleListener> entry : listeners.entrySet()) {
            final ActivityLifecycleListener listener = entry.getValue();
            if (null != listener) {
                listener.onActivityDestroyed(activity);
            }
        }
    }
}
