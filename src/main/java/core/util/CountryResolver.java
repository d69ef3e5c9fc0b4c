/*
 * Resolves an upper-case country code by trying three sources in turn and keeping the first that
 * is not empty.
 */
package core.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class CountryResolver {
    /**
     * The user's country, upper case: the SIM's, else the network's, else the locale's.
     */
    public static String getCountryCode(Context context) {
        String country = MccCountryResolver.getMccCountryCode(context);
        if (TextUtils.isEmpty(country)) {
            // Reached when the SIM gives "" (for example with no SIM); a missing telephony service
            // gives null and falls through to the locale.
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country = telephony == null ? null : telephony.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // The locale's country can itself be "", so the result may be empty. Locale.US keeps
        // upper-casing independent of the device language.
        return country.toUpperCase(Locale.US);
    }
}
