/*
 * Forwards event IDs and their Bundle parameters to one shared analytics logger named "StarkSDK",
 * either queued, sent at once, or flushed, and each method skips the call when that logger is
 * null.
 */
package org.galvalor.stark.game.adapter;

import android.os.Bundle;

import core.log.EventLogger;

import org.alex.analytics.AnalyticsLoggerFactory;

/**
 * Stark统计类
 */
public class StarkStatisticLogger {
    /**
     * Obtained once when the class loads and used by all three static methods.
     */
    private static EventLogger starkEventsLogger = AnalyticsLoggerFactory.getLogger("StarkSDK");

    /**
     * 记录事件
     */
    public static void logEvent(int eventId, Bundle params) {
        if (starkEventsLogger != null) {
            starkEventsLogger.logEvent(eventId,params);
        }
    }

    /**
     * 记录事件并立即发送
     */
    public static void logEventThenFlush(int eventId,Bundle params){
        if(starkEventsLogger != null ){
            starkEventsLogger.immediate().immediate().logEvent(eventId,params);
        }
    }

    /**
     * flush已记录的事件
     */
    public static void flush() {
        if (starkEventsLogger != null) {
            starkEventsLogger.flush();
        }
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private StarkStatisticLogger() {

    }
}
