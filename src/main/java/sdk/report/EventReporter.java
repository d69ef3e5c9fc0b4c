package sdk.report;

import android.os.Bundle;
import android.util.Log;

import org.alex.analytics.AnalyticsLoggerFactory;

/**
 * The engine's own health reports: error codes go to the log (7: upload blocked by the server
 * settings, 8: database not opened, 9: no database, 10/11: a delete removed nothing); events are
 * logged through the analytics like any other.
 */
public class EventReporter {

    /**
     * Created eagerly; report and reportError are static and need no instance.
     */
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Codes only go to the log, at warning level; nothing is uploaded.
     */
    public static void report(int code) {
        Log.w("alex", "report " + code);
    }

    public static void reportError(int code) {
        // Error level, so these stand apart from report's warnings.
        Log.e("alex", "error " + code);
    }

    public void logEvent(int eventId, Bundle params) {
        AnalyticsLoggerFactory.getLogger("").logEvent(eventId, params);
    }
}
