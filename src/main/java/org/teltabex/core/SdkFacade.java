/*
 * Provides static entry points that forward configuration and job scheduling to the UserTagManager
 * singleton. It also reads values from the loki_kws_pref shared-preferences store, using the app
 * context from CloudConfig. scheduleExternalJob queues a job tagged from_external.
 */
package org.teltabex.core;

import cloud.CloudConfig;
import app.usertag.UserTagManager;

import com.evernote.android.job.util.support.PersistableBundleCompat;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.homeplanet.prefs.SharedPrefs;

public class SdkFacade {
    public static final String appId = new String("YOUR_APP_ID");

    public static void setConfig(UserTagConfig config) {
        System.currentTimeMillis();
        UserTagManager.getInstance().setConfig(config);
    }

    public static void setExecutor(ExecutorService executor) {
        UserTagManager.getInstance().setExecutor(executor);
    }

    public static void scheduleExternalJob() {
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        // The bundle passed along with the job tag carries a schedule time of 0 and the source
        // from_external.
        bundle.putLong("schedule_time_l", 0);
        bundle.putString("from_source_s", "from_external");
        UserTagManager.getInstance().schedule("from_external", bundle);
    }

    /**
     * Reads a single string from the loki_kws_pref store, returning defaultValue when key is missing.
     */
    public static String getPreference(String key, String defaultValue) {
        return SharedPrefs.getString(CloudConfig.getContext(), "loki_kws_pref", key, defaultValue);
    }

    /**
     * Returns every entry of the same preference store that getPreference reads.
     */
    public static Map<String, ?> getPreferences() {
        return SharedPrefs.getAll(CloudConfig.getContext(), "loki_kws_pref");
    }
}
