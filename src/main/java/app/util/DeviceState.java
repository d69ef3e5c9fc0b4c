/*
 * Two device checks: whether the app was first installed less than 24 hours ago, and whether the
 * battery is charging.
 */
package app.util;

import android.content.Context;
import android.os.BatteryManager;

import core.app.SdkCore;

/**
 * Install age and power state.
 */
public class DeviceState {

    /** Installed less than a day ago. */
    public static boolean isNewInstall(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // 24 × 60 × 60 × 1000 = 86,400,000 ms; the long suffix keeps the product in long
            // arithmetic.
            return System.currentTimeMillis() - installed < 24 * 60 * 60 * 1000L;
        } catch (Exception e) {
            // A missing package or any other failure counts as not newly installed.
            return false;
        }
    }

    /** On charge. */
    public static boolean isStable() {
        BatteryManager bm = (BatteryManager) SdkCore.getContext().getSystemService(Context.BATTERY_SERVICE);
        // isCharging requires API 23 or newer.
        return bm != null && bm.isCharging();
    }
}
