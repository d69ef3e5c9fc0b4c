// Stand-in for Umeng's Xiaomi push channel plugin (org.android.agoo.xiaomi.MiPushRegistar), which no
// registry serves. The Xiaomi push service is not rebuilt: register only logs the Xiaomi id it is given.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String xiaomiId, String xiaomiSecret) {
        Log.i("MiPushRegistar", "Xiaomi push channel for " + xiaomiId);
    }
}
