/*
 * Checks a currency code string against the ISO 4217 codes the Java runtime knows, with no lookup
 * beyond the runtime.
 */
package com.sylatec.library.util;

import android.text.TextUtils;

import java.util.Currency;

public class CurrencyTypeCheckUtils {
    /**
     * True for an ISO 4217 currency code such as "USD".
     */
    public static boolean isValidCurrencyType(String currencyType) {
        // Null is rejected here because Currency.getInstance throws NullPointerException on null,
        // which the catch below would not handle.
        if (TextUtils.isEmpty(currencyType)) {
            return false;
        }
        try {
            // Codes are case-sensitive, so "usd" throws IllegalArgumentException and gives false.
            Currency.getInstance(currencyType);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
