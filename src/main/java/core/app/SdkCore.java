package core.app;

import android.app.Application;
import android.content.Context;

import org.homeplanet.prefs.SharedPrefs;

import java.util.UUID;

/**
 * Core of the SDK: keeps the Application and the identity that install is given. The cloud
 * config reads its context and ids from here.
 */
public final class SdkCore {
    private static final String KEY_CLIENT_ID = "client_id";
    /**
     * Volatile so values set by install on one thread are seen by readers on other threads.
     */
    private static volatile Application sApplication;
    private static volatile int sVersionCode;
    private static volatile String sVersionName;
    private static volatile boolean sBrand;

    private SdkCore() {
    }

    public static void install(Application application, int versionCode, String versionName,
                               boolean brand, String persistProcessName, int appNameResId, int appIconResId) {
        sApplication = application;
        sVersionCode = versionCode;
        sVersionName = versionName;
        sBrand = brand;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static int getVersionCode() {
        return sVersionCode;
    }

    public static String getVersionName() {
        return sVersionName;
    }

    public static boolean isBrand() {
        return sBrand;
    }

    /**
     * The host app's id: its package name.
     */
    public static String getAppId() {
        // Throws NullPointerException when called before install.
        return sApplication.getPackageName();
    }

    /**
     * A random id made on first use and kept for the life of the install.
     */
    public static synchronized String getClientId() {
        // Synchronized so two first callers can't each generate and store a different id.
        String id = SharedPrefs.getString(sApplication, KEY_CLIENT_ID, null);
        if (id == null) {
            // A UUID string has 36 characters; dropping the four dashes leaves 32 hex digits.
            id = UUID.randomUUID().toString().replace("-", "");
            SharedPrefs.putString(sApplication, KEY_CLIENT_ID, id);
        }
        return id;
    }
}
