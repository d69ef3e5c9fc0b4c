package app.util;

import android.content.Context;

/**
 * Stable per-device sampling: the device falls in one of {@code range} buckets by its identifier.
 */
public class SamplingUtils
{
    /**
     * @return whether this device is among the given percent of devices
     */
    public static boolean isSampled(Context context, int percent)
    {
        // Example: percent 30 gives threshold 70, so buckets 70 to 99 are sampled: 30 of 100.
        return isSampled(context, 100 - percent, 100);
    }

    /** True when the device's bucket is at or above {@code threshold}. */
    public static boolean isSampled(Context context, int threshold, int range)
    {
        String id = DeviceInfo.getIdentifier(context);
        // Math.abs after % keeps the bucket in 0..range-1 for a negative hash; a null id always
        // lands in bucket 0.
        int bucket = Math.abs((id == null ? 0 : id.hashCode()) % range);
        return bucket >= threshold;
    }
}
