/*
 * Two concurrent maps share each key: one holds the registered value and the other the pid it came
 * with; registering the same key again overwrites both.
 */
package app.state;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackingStore {

    private static final Map<String, String> valueMap = new ConcurrentHashMap<>();
    private static final Map<String, String> sourceMap = new ConcurrentHashMap<>();

    /**
     * A null pid, key or value makes ConcurrentHashMap.put throw NullPointerException.
     */
    public static void register(Context context, String pid, String key, String value) {
        valueMap.put(key, value);
        sourceMap.put(key, pid);
    }

    /**
     * Returns null for a key that was never registered.
     */
    public static String getValue(Context context, String key) {
        return valueMap.get(key);
    }

    public static String getSource(String key) {
        return sourceMap.get(key);
    }
}
