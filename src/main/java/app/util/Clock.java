/*
 * Static probes of time and device state: a fixed 30-second interval, the debuggable flag, Doze
 * idle mode, network state and wall-clock time. The debug and idle checks use the SDK's stored
 * context, while the network checks use the context passed in. A missing system service reads as
 * not idle or not connected.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import core.app.SdkCore;

/**
 * Time and device state that the upload timing depends on.
 */
public class Clock {

    /** The wait before pending events are stored and checked for upload. */
    public static long getUploadInterval() {
        return 30000;
    }

    public static boolean isDebugMode() {
        return (SdkCore.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isIdle() {
        PowerManager pm = (PowerManager) SdkCore.getContext().getSystemService(Context.POWER_SERVICE);
        // isDeviceIdleMode requires API 23 or newer.
        return pm != null && pm.isDeviceIdleMode();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network is checked, so Wi-Fi that is connected but not the default
        // network reads false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
