// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an outside ad service: its start.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;

    public static synchronized TTAdManager init(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
