package app.util;

import android.content.Context;
import android.provider.Settings;

import core.app.SdkCore;

/**
 * Device identity.
 */
public class DeviceInfo {

    /** The client's token, stored with each upload batch. */
    public static String getToken(Context context) {
        // The context is unused; the token is the SDK's client id.
        return SdkCore.getClientId();
    }

    public static String getIdentifier(Context context) {
        // Passes on whatever Settings returns for ANDROID_ID.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
