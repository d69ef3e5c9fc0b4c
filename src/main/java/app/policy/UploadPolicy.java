package app.policy;

import android.content.Context;

import app.util.Clock;

import org.alex.analytics.AnalyticsConfig;

/**
 * Whether the analytics engine may upload now: it is switched on and the device is online.
 */
public class UploadPolicy {

    public static boolean isAllowed(Context context) {
        // The switch is checked first, so the connectivity check runs only when it is on.
        return AnalyticsConfig.ENABLE_ALEX.isEnabled() && Clock.isOnline(context);
    }
}
