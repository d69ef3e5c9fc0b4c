package app.util;

import android.content.Context;

/**
 * Stable per-device sampling: the device falls in one of {@code range} buckets by its identifier.
 */
public class Sampler {

    /** True when the device's bucket is at or above {@code threshold}. */
    public static boolean isSampled(Context context, int threshold, int range) {
        String id = DeviceInfo.getIdentifier(context);
        int bucket = Math.abs((id == null ? 0 : id.hashCode()) % range);
        return bucket >= threshold;
    }
}
