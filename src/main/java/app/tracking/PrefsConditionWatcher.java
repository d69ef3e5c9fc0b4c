/*
 * Base for watchers that run a background action until a stored condition holds. Meanwhile it
 * listens on a named preferences file, so a change there can trigger another try.
 */
package app.tracking;

import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import cloud.CloudConfig;

/**
 * 监听一个文件是否包含了特定的键, 如果符合条件调用{@link #onConditionMet} 回调
 */
public abstract class PrefsConditionWatcher implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * running stops checks from overlapping, and registered stops the listener from being
     * registered twice. Both change only under the instance lock.
     */
    private boolean running = false;
    private boolean registered = false;

    protected void onConditionMet() {

    }

    /**
     * The flag is claimed under the lock and the listener added outside it, so concurrent calls
     * register only once.
     */
    private void register() {
        synchronized (this) {
            if (registered) return;
            registered = true;
        }

        final String name = getPrefsName();
        if (!TextUtils.isEmpty(name)) {
            CloudConfig.getContext()
                    .getSharedPreferences(name, 0)
                    .registerOnSharedPreferenceChangeListener(this);
        }
    }

    private void unregister() {
        synchronized (this) {
            if (!registered) return;
            registered = false;
        }

        final String name = getPrefsName();
        if (!TextUtils.isEmpty(name)) {
            CloudConfig.getContext()
                    .getSharedPreferences(name, 0)
                    .unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    /**
     * If the condition already holds, the callback runs and listening stops on the caller's
     * thread. Otherwise performAction runs on a new background thread. Afterwards the watcher
     * stops listening if the condition now holds, or starts listening so a later preference change
     * tries again. A call made while a check is running is dropped.
     */
    final void runCheck() {
        synchronized (this) {
            if (running) return;
            running = true;
        }

        if (isConditionMet()) {
            onConditionMet();
            unregister();

            synchronized (this) {
                running = false;
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    performAction();

                    if (isConditionMet()) {
                        unregister();
                    } else {
                        register();
                    }

                    synchronized (PrefsConditionWatcher.this) {
                        running = false;
                    }
                }
            }).start();
        }

    }

    protected abstract void performAction();

    protected abstract boolean isConditionMet();

    protected abstract String getPrefsName();
}
