package org.lorvaria.mediation.pangolin.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ad.core.AdErrorCode;

/**
 * Starts the Pangle SDK once per process and keeps its ad manager for the Pangle adapters.
 */
public class TTAdManagerHolder {
    /**
     * Set only after manager is assigned, so a true flag means get() returns the manager from
     * init.
     */
    public static boolean isPangolinInit;
    private static TTAdManager manager;

    public static synchronized void init(Context context) {
        // Keeps the application context, never the caller's context.
        manager = TTAdSdk.init(context.getApplicationContext());
        isPangolinInit = true;
    }

    public static TTAdManager get() {
        return manager;
    }

    /**
     * The error code with the same platform code, else UNSPECIFIED.
     */
    public static AdErrorCode getErrorCode(int code) {
        for (AdErrorCode errorCode : AdErrorCode.values()) {
            // Compared as text: platform code 20 matches the AdErrorCode whose code is "20".
            if (errorCode.code.equals(String.valueOf(code))) {
                return errorCode;
            }
        }
        return AdErrorCode.UNSPECIFIED;
    }
}
