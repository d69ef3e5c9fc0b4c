package core.log;

import android.os.Bundle;

/**
 * A module's analytics logger, given by {@code AnalyticsLoggerFactory.getLogger(module)}.
 */
public interface EventLogger {

    /**
     * Logs an event of the module by its numeric id with its parameters.
     */
    void logEvent(int eventId, Bundle params);

    /** Stores the queued events now and uploads every stored batch. */
    void flush();

    /** Records a raw state log of the module: the tag and its two values. */
    void logEventState(String tag, boolean first, boolean second);

    /**
     * String form of the boolean logEventState: the tag and its two values.
     */
    void logEventState(String tag, String first, String second);

    /** A logger whose events take the forced upload strategy. */
    EventLogger persist();

    /** A logger that uploads its module's batch right after each event. */
    EventLogger commit();

    /** A logger whose events are sent at once, without being stored. */
    EventLogger immediate();
}
