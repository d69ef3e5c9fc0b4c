package app.common;

import android.content.Context;

/**
 * The prefs file and key under which the phone ids (IMEIs) of the device are kept.
 */
public class PhoneIdStore {
    public static final String KEY_PHONE_ID = "phone_id";

    public static String getPrefsName(Context context) {
        // One file per package, e.g. com.example.app_phone_ids.
        return context.getPackageName() + "_phone_ids";
    }
}
