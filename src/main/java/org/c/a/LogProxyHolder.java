package org.c.a;

import android.os.Bundle;

/**
 * Holds the log proxy through which a component hands its events to the host's analytics.
 */
public class LogProxyHolder {
    private static LogProxy proxy;

    /**
     * Replaces any earlier proxy; the holder keeps only the last one set.
     */
    public static void setProxy(LogProxy logProxy) {
        proxy = logProxy;
    }

    public interface LogProxy {
        void logEvent(String locateId, int eventId, Bundle bundle);
    }
}
