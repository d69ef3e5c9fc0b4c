package core.util;

import android.content.Context;

import com.fantasy.consent.PersonalizedAdSettings;

public class PersonalizedAdHelper {
    /**
     * The user's choice from PersonalizedAdSettings.setAgree; personalised ads are on until the
     * user turns them off.
     */
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PersonalizedAdSettings.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(PersonalizedAdSettings.KEY_AGREE, true);
    }
}
