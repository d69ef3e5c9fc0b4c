package org.alex.analytics;

import analytics.dispatch.ModuleLogger;
import core.log.EventLogger;

/**
 * Hands out the analytics logger of a module.
 */
public class AnalyticsLoggerFactory {

    /** How an event may be uploaded: AUTO events on any network. */
    public enum UploadType {
        AUTO
    }

    public static EventLogger getLogger(String module) {
        // Each call builds a new ModuleLogger; callers never get a cached instance.
        return new ModuleLogger(module, false, false, false);
    }

    public static boolean isExpPlan() {
        // Always false here.
        return false;
    }
}
