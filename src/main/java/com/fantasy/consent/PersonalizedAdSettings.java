package com.fantasy.consent;

import android.content.Context;

/**
 * Keeps the user's personalised-ads choice; core.util.PersonalizedAdHelper reads it.
 */
public class PersonalizedAdSettings {
    public static final String PREFS_NAME = "personalized_ad";
    public static final String KEY_AGREE = "agree";

    public static void setAgree(Context context, boolean agree) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREE, agree).apply();
    }
}
