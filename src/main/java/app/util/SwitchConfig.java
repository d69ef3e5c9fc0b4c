package app.util;

import cloud.CloudConfig;

/**
 * How the analytics store degrades, as set in "alex.prop": a storage level of 10 or below keeps
 * it in memory, 1 or below stops disk writes; in memory, a memory level of 10 or below stops
 * writes.
 */
public class SwitchConfig {

    public static int getStorageLevel() {
        return level("storage_level");
    }

    public static int getMemoryLevel() {
        return level("memory_level");
    }

    /**
     * A missing key yields "100", and an unparsable value also falls back to 100, a level at which
     * nothing degrades.
     */
    private static int level(String key) {
        try {
            return Integer.parseInt(CloudConfig.getValue("alex.prop", key, "100").trim());
        } catch (NumberFormatException e) {
            return 100;
        }
    }
}
