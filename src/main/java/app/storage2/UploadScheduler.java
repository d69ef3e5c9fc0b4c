package app.storage2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.alex.analytics.AnalyticsLoggerFactory;

import sdk.prefs.SpUtil;

/**
 * The timer-driven upload, run on the engine's looper, and the count of each event name.
 */
public class UploadScheduler {

    private static Handler handler;

    public static void init(Context context, Looper looper) {
        // Until this runs, handler is null and triggerUpload does nothing.
        handler = new Handler(looper);
    }

    /** Stores the queued events and uploads every stored batch. */
    public static void triggerUpload() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the looper given to init, after any work already queued on it.
                    AnalyticsLoggerFactory.getLogger("").flush();
                }
            });
        }
    }

    public static void recordEvent(String name) {
        // The key is "e_c_" plus the name. A missing count reads 0, so the first call stores 1.
        SpUtil.putInt("e_c_" + name, SpUtil.getInt("e_c_" + name, 0) + 1);
    }
}
