/*
 * Counts how often each action was recorded, keeping one long per action name in the nrf_actions
 * preferences, starting from 0.
 */
package app.action;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps how often each action was recorded.
 */
public class ActionRecorder {
    public static final String PREFS_NAME = "nrf_actions";

    public static synchronized void record(Context context, String action) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        // The class lock covers the read and the increment, so two calls in this process can't
        // lose a count; apply writes to disk in the background.
        prefs.edit().putLong(action, prefs.getLong(action, 0) + 1).apply();
    }

    public static Map<String, ?> getActions(Context context) {
        return context.getSharedPreferences(PREFS_NAME, 0).getAll();
    }
}
