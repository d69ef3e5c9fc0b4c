package base.stats;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Records the ids of the SDKs started in this process, once each.
 */
public class SdkStatistics {
    /**
     * Synchronized for calls from any thread; the linked set keeps first-start order and ignores
     * repeats.
     */
    private static final Set<String> sdkIds = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static void record(String sdkId) {
        sdkIds.add(sdkId);
    }
}
