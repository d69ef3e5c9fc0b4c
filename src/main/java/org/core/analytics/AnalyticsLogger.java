package org.core.analytics;

import android.os.Bundle;

import org.alex.analytics.AnalyticsLoggerFactory;
import org.galvalor.stark.game.logger.LoggerConstant;

/**
 * Logs a named event: the name is the analytics module it is recorded under, as the ad operation
 * event whose parameter keys LoggerConstant lists.
 */
public class AnalyticsLogger {
    public static void logEvent(String eventName, Bundle params) {
        // Every event is logged under the same XBI_ADV_OPE name; eventName only picks the module's
        // logger.
        AnalyticsLoggerFactory.getLogger(eventName).logEvent(LoggerConstant.XBI_ADV_OPE, params);
    }
}
