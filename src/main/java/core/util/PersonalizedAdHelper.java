package core.util;

import android.content.Context;

import com.fantasy.consent.PersonalizedAdSettings;

import org.homeplanet.prefs.SharedPrefs;

public class PersonalizedAdHelper {
    /**
     * The user's choice from PersonalizedAdSettings.setAgree; personalised ads are on until the
     * user turns them off.
     */
    public static boolean isEnabled(Context context) {
        // Default true: a user who never called setAgree counts as agreeing.
        return SharedPrefs.getBoolean(context, PersonalizedAdSettings.KEY_AGREE, true);
    }
}
