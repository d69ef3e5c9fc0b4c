package app.common;

import android.os.Bundle;

/**
 * Reports one of the engine's own events, marked as a debug report when built so.
 */
public class EventReporter {

    private boolean debug;

    public static EventReporter getInstance() {
        // A new builder per call, with debug off unless enableDebug is called.
        return new EventReporter();
    }

    public EventReporter enableDebug() {
        debug = true;
        return this;
    }

    public EventReporter build() {
        return this;
    }

    public void report(int eventId) {
        Bundle params = new Bundle();
        params.putBoolean("debug_b", debug);
        // debug_b is sent either way, false when debug is off.
        sdk.report.EventReporter.getInstance().logEvent(eventId, params);
    }
}
