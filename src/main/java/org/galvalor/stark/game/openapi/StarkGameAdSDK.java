/*
 * One-time setup and teardown for the ad SDK. initADSDK stores the application and its context in
 * StarkContext, records a statistics code, and initializes the MediationManager. onDestory
 * destroys that manager, but only after a successful initialization.
 */
package org.galvalor.stark.game.openapi;

import android.app.Application;
import android.content.Context;

import base.stats.SdkStatistics;

import org.galvalor.stark.game.common.StarkContext;
import org.galvalor.stark.game.core.MediationManager;

public class StarkGameAdSDK {

    private static final String TAG = "Stark.Game.StarkGameAdSDK";
    public static final boolean DEBUG = false;

    /**
     * Set only after MediationManager init returns, so if init throws the flag stays false and the
     * next initADSDK call runs setup again. onDestory does not reset it, so initADSDK skips setup
     * after a destroy.
     */
    private static boolean sInitialized = false;

    public static void initADSDK(Application application) {

        if (application == null) {
            throw new NullPointerException("application  can not be null!!");
        }
        if (!sInitialized) {
            SdkStatistics.record("23040");
            Context context = application.getApplicationContext();
            StarkContext.sContext = context;
            StarkContext.sApplication = application;
            MediationManager.getInstance(context).init(application);
            sInitialized = true;
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void onDestory() {

        // Both checks must hold, so destroy is skipped when initialization never completed.
        if (StarkGameAdSDK.isInitialized() && StarkContext.sContext != null) {
            MediationManager.getInstance(StarkContext.sContext).destroy();
        }
    }

}
