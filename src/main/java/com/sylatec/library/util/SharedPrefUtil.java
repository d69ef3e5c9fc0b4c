package com.sylatec.library.util;

import core.app.SdkCore;

import org.homeplanet.prefs.SharedPrefs;

/**
 * Remembers that the game's main page was entered once, so that the install event is logged once.
 */
public class SharedPrefUtil {
    private static final String KEY_MAIN_PAGE_ENTERED = "main_page_entered";

    /**
     * True until enterMainPage stores the flag; both use SdkCore's context, so SdkCore.install
     * must have run first.
     */
    public static boolean isFirstEnterMainPage() {
        return !SharedPrefs.getBoolean(SdkCore.getContext(), KEY_MAIN_PAGE_ENTERED, false);
    }

    public static void enterMainPage() {
        SharedPrefs.putBoolean(SdkCore.getContext(), KEY_MAIN_PAGE_ENTERED, true);
    }
}
