/*
 * Stand-in for the Shumeng device-id SDK, a third-party service that can't be had. It gives the
 * device a random id the first time it is asked and keeps it, so the same id comes back after.
 */
package shumeng;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ShumengSdk {
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("shumeng_sdk", 0);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
