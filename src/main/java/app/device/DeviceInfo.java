package app.device;

import android.content.SharedPreferences;

import cloud.CloudConfig;

import org.homeplanet.prefs.SharedPrefs;

/**
 * The tracking side of the device's registration state: the flags and the channel, kept in the
 * cloud module's file, where CloudConfig reads them.
 */
public class DeviceInfo {
    private static SharedPreferences prefs() {
        // The same file as ad.remote.DeviceInfo, so CloudConfig sees these writes.
        return SharedPrefs.get(CloudConfig.getContext(), ad.remote.DeviceInfo.PREFS_NAME);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean isFlagSet(String key) {
        // Only a positive value counts as set; absent, 0 or negative does not.
        return getLong(key, 0L) > 0;
    }

    /**
     * Keeps that the server took the device's report: registered, for this install, and when.
     */
    public static void setRegistered(long stamp) {
        final long now = System.currentTimeMillis();
        final SharedPreferences prefs = prefs();
        prefs.edit()
                .putBoolean(ad.remote.DeviceInfo.KEY_ENABLED, true)
                .putLong(ad.remote.DeviceInfo.KEY_STAMP, stamp)
                .putLong(ad.remote.DeviceInfo.KEY_FIRST_TIME, prefs.getLong(ad.remote.DeviceInfo.KEY_FIRST_TIME, now))
                .putLong(ad.remote.DeviceInfo.KEY_LAST_TIME, now)
                .apply();
    }

    public static void setChannel(String channel) {
        prefs().edit().putString(ad.remote.DeviceInfo.KEY_CHANNEL, channel).apply();
    }
}
