/*
 * Wraps one private SharedPreferences file, looked up again through SdkCore's context on each
 * call, so SdkCore must have its context before any use. Each getter falls back to the given
 * default, or to an empty string for strings. Each put applies asynchronously, except the overload
 * that only fills the caller's editor.
 */
package sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import core.app.SdkCore;

/**
 * The analytics engine's SharedPreferences.
 */
public class SpUtil {

    public static SharedPreferences getPreferences() {
        return SdkCore.getContext().getSharedPreferences("alex_sp", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long def) {
        return getPreferences().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /** Puts the value into an edit that the caller applies. */
    public static void putInt(String key, int value, SharedPreferences.Editor editor) {
        // Nothing is written until the caller applies or commits the editor, so several values can
        // go out in one write.
        editor.putInt(key, value);
    }

    public static String getString(String key) {
        // A missing key gives an empty string, never null.
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
