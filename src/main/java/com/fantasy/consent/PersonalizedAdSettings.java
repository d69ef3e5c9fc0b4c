package com.fantasy.consent;

import android.content.Context;

import org.homeplanet.prefs.SharedPrefs;

/**
 * Keeps the user's personalised-ads choice; core.util.PersonalizedAdHelper reads it.
 */
public class PersonalizedAdSettings {
    /**
     * PersonalizedAdHelper reads this same key with default true; renaming it drops every stored
     * choice.
     */
    public static final String KEY_AGREE = "personalized_ad_agree";

    public static void setAgree(Context context, boolean agree) {
        SharedPrefs.putBoolean(context, KEY_AGREE, agree);
    }
}
