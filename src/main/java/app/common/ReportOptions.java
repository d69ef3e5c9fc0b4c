package app.common;

import android.content.Context;

/**
 * What the device report includes: the server URLs, the extra values and the Google Play
 * versions. All are included.
 */
public class ReportOptions {

    /**
     * Every option returns true whatever the context.
     */
    public static boolean isAdServerEnabled(Context context) {
        return true;
    }

    public static boolean isMetadataEnabled(Context context) {
        return true;
    }

    public static boolean isVersionInfoEnabled(Context context) {
        return true;
    }
}
