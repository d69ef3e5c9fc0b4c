package app.common;

import android.content.Context;

import app.action.ActionRecorder;

/**
 * Opens the tracking's preference files for the context off the main thread, so that the
 * receivers' first reads on it find them loaded.
 */
public class ContextInitializer {
    private final Context context;

    public ContextInitializer(Context context) {
        this.context = context;
    }

    /**
     * Only the opening matters; the returned preferences are discarded. The names must match the
     * ones the readers use.
     */
    public void initialize() {
        context.getSharedPreferences(ad.remote.DeviceInfo.PREFS_NAME, 0);
        context.getSharedPreferences(PhoneIdStore.getPrefsName(context), 0);
        context.getSharedPreferences(ActionRecorder.PREFS_NAME, 0);
    }
}
