package app.common;

import android.util.Log;

/**
 * The engine's debug log.
 */
public class Logger {

    public static void log(String message) {
        // Debug level, under the tag "alex".
        Log.d("alex", message);
    }
}
