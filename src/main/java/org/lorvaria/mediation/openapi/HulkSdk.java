package org.lorvaria.mediation.openapi;

import android.app.Application;

import app.ad.core.BaseAd;
import app.adloader.AdapterFactory;
import app.state.ActivityTracker;

/**
 * Entry point of the mediation SDK. init registers each listed adapter that is present, so that
 * the strategy's parse tags name adapter classes, and starts tracking the current activity.
 */
public class HulkSdk {
    private static HulkOptions config;

    /**
     * Only the first successful call takes effect; later options are ignored, even when different.
     */
    public static synchronized void init(Application application, HulkOptions options) {
        if (config != null) {
            return;
        }
        for (String className : options.getAdapterClassNames()) {
            try {
                BaseAd adapter = AdapterFactory.createAdapter(className);
                // An adapter is initialised only when it reports support.
                if (adapter != null && adapter.isSupport()) {
                    adapter.init(application);
                }
            } catch (Exception | LinkageError absent) {
                // An adapter that is not bundled is skipped.
            }
        }
        ActivityTracker.registerLifecycle(application);
        // Set last, so isInitialized turns true only after every adapter ran; a throw before this
        // leaves it false and allows another init.
        config = options;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static HulkOptions getConfig() {
        return config;
    }
}
