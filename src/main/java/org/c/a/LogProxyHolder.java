package org.c.a;

import android.os.Bundle;

/**
 * Holds the log proxy through which a component hands its events to the host's analytics.
 */
public class a_2 {
    private static a_3 proxy;

    public static void a(a_3 logProxy) {
        proxy = logProxy;
    }

    public interface a_3 {
        void logEvent(String locateId, int eventId, Bundle bundle);
    }
}
