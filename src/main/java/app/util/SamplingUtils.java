package app.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Per-device sampling: each device has a fixed bucket in [0, total), from its Android id.
 */
public class SamplingUtils
{
    /**
     * @return whether this device is among the given percent of devices
     */
    public static boolean isSampled(Context context, int percent)
    {
        return isSampled(context, 100 - percent, 100);
    }

    /**
     * @return whether this device's bucket in [0, total) is at least threshold
     */
    public static boolean isSampled(Context context, int threshold, int total)
    {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return Math.abs(String.valueOf(deviceId).hashCode() % total) >= threshold;
    }
}
