package app.shumeng;

import android.content.Context;

import shumeng.ShumengSdk;

/**
 * The Shumeng device id: the one value that DeviceConfig reports and ShumengIdWatcher waits for.
 */
public class ShumengIdProvider {
    public static String getId(Context context) {
        // Passes the SDK's value through with no caching or checking.
        return ShumengSdk.getDeviceId(context);
    }
}
