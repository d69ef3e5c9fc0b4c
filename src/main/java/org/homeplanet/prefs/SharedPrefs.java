/*
 * Static helpers over Android SharedPreferences, each opened in private mode by file name. The
 * overloads without a file argument read and write one fixed default file, so values stored
 * through them are seen only by those overloads or by passing that name. Every write goes through
 * apply, which updates memory at once and saves to disk in the background without reporting
 * failure.
 */
package org.homeplanet.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreferences helpers: by file name, or in the SDK's own file when no file is given.
 */
public final class SharedPrefs {
    private static final String DEFAULT_FILE = "sdk_prefs";

    private SharedPrefs() {
    }

    /**
     * Every other helper goes through here, so each call fetches the preferences for the file
     * afresh. MODE_PRIVATE limits the file to this app.
     */
    public static SharedPreferences get(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String file, String key, int def) {
        return get(context, file).getInt(key, def);
    }

    public static void setInt(Context context, String file, String key, int value) {
        get(context, file).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String def) {
        return get(context, file).getString(key, def);
    }

    public static Map<String, ?> getAll(Context context, String file) {
        return get(context, file).getAll();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return get(context, DEFAULT_FILE).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context, DEFAULT_FILE).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return getString(context, DEFAULT_FILE, key, def);
    }

    public static void putString(Context context, String key, String value) {
        get(context, DEFAULT_FILE).edit().putString(key, value).apply();
    }
}
