/*
 * Process-wide map from tag to int, backed by ConcurrentHashMap.
 */
package app.state;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IntRegistry {

    private static final Map<String, Integer> values = new ConcurrentHashMap<>();

    public static void putValue(String tag, int value) {
        values.put(tag, value);
    }

    public static int getValue(String tag) {
        // An unset tag reads as -1, so a stored -1 looks the same as an absent tag.
        return values.get(tag) == null ? -1 : values.get(tag);
    }
}
