/*
 * Wraps one EventLogger named game_ad behind static methods; the logger is fetched once in the
 * static initializer. Each method becomes a no-op if the factory returned null, so callers need no
 * null check of their own.
 */
package org.galvalor.stark.game.logger;

import android.os.Bundle;

import core.log.EventLogger;
import org.alex.analytics.AnalyticsLoggerFactory;

public class GameStatisticLogger {

    private GameStatisticLogger() {
    }

    private static EventLogger tradeEventsLogger;

    static {
        tradeEventsLogger = AnalyticsLoggerFactory.getLogger("game_ad");
    }

    public static void logEvent(int eventId, Bundle bundle) {
        if (null != tradeEventsLogger) {
            tradeEventsLogger.logEvent(eventId, bundle);
        }
    }

    /**
     * Calls persist() and then commit() on the logger and logs through the object returned by that
     * chain, unlike logEvent, which logs directly.
     */
    public static void logEventThenFlush(int eventId, Bundle bundle) {

        if (null != tradeEventsLogger) {
            tradeEventsLogger.persist().commit().logEvent(eventId, bundle);
        }
    }

    public static void logEventStateBoolean(String name, boolean oldValue, boolean newValue) {
        if (null != tradeEventsLogger) {
            tradeEventsLogger.logEventState(name, oldValue, newValue);
        }
    }

    public static void logEventStateString(String name, String oldValue, String newValue) {
        if (null != tradeEventsLogger) {
            tradeEventsLogger.logEventState(name, oldValue, newValue);
        }
    }

    public static void flush() {
        if (null != tradeEventsLogger) {
            tradeEventsLogger.flush();
        }
    }

}
