package ad.remote;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.homeplanet.prefs.SharedPrefs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The device's ids and registration state as the cloud module keeps them, in the preferences
 * file PREFS_NAME; the activation job writes them under the KEY_ names.
 */
public final class DeviceInfo {
    /**
     * app.device.DeviceInfo and ContextInitializer use this file too; renaming it orphans the
     * stored registration.
     */
    public static final String PREFS_NAME = "cloud_device";
    public static final String KEY_ID_A = "id_a";
    public static final String KEY_ID_B = "id_b";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_CLOUD_LIST = "cloud_list";
    public static final String KEY_FIRST_TIME = "first_time";
    public static final String KEY_LAST_TIME = "last_time";
    public static final String KEY_STAMP = "stamp";

    private DeviceInfo() {
    }

    /**
     * Package-private so that CloudBase can read the stamp.
     */
    static SharedPreferences prefs() {
        return SharedPrefs.get(CloudBase.getContext(), PREFS_NAME);
    }

    public static String getDeviceIdA() {
        // Empty, never null, until written.
        return prefs().getString(KEY_ID_A, "");
    }

    public static String getDeviceIdB() {
        return prefs().getString(KEY_ID_B, "");
    }

    /**
     * The install channel.
     */
    public static String getChannel() {
        return prefs().getString(KEY_CHANNEL, "");
    }

    /**
     * Whether the device is registered.
     */
    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    /**
     * The comma-separated list kept under KEY_CLOUD_LIST.
     */
    public static List<String> getCloudList() {
        String list = prefs().getString(KEY_CLOUD_LIST, "");
        // Fixed-size list over the split, so callers can't add to it. split drops trailing
        // empties: "a,b," gives [a, b], but "a,,b" keeps an empty entry.
        return TextUtils.isEmpty(list) ? Collections.<String>emptyList() : Arrays.asList(list.split(","));
    }

    /**
     * Epoch milliseconds; 0 until setRegistered first runs.
     */
    public static long getFirstTime() {
        return prefs().getLong(KEY_FIRST_TIME, 0L);
    }

    public static long getLastTime() {
        return prefs().getLong(KEY_LAST_TIME, 0L);
    }
}
