package app.cache;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * Activity 的状态
 */
public interface ActivityLifecycleListener {

    /**
     * 当Activity.Oncreate()
     *
     * @param activity 当前的Activity
     */
    void onActivityCreated(@NonNull Activity activity);


    /**
     * 当Activity.OnStart()
     *
     * @param activity 当前的Activity
     */
    void onActivityStarted(@NonNull Activity activity);


    /**
     * 当Activity.OnResumed()
     *
     * @param activity 当前的Activity
     */
    void onActivityResumed(@NonNull Activity activity);


    /**
     * 当Activity.OnPaused()
     *
     * @param activity 当前的Activity
     */
    void onActivityPaused(@NonNull Activity activity);


    /**
     * 当Activity.OnStop()
     *
     * @param activity 当前的Activity
     */
    void onActivityStopped(@NonNull Activity activity);


    /**
     * 当Activity.OnDestroy()
     *
     * @param activity 当前的Activity
     */
    void onActivityDestroyed(@NonNull Activity activity);
}
