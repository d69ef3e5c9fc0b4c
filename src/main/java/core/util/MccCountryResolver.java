package core.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class MccCountryResolver {
    /**
     * The country of the SIM's mobile country code (MCC), upper case, or "" without a SIM.
     */
    public static String getMccCountryCode(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimCountryIso gives a lower-case code or "" without a SIM; a missing TelephonyManager
        // also yields "".
        String country = telephony == null ? null : telephony.getSimCountryIso();
        return country == null ? "" : country.toUpperCase(Locale.US);
    }
}
