package core.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class EuropeCheck {
    /** Where the GDPR applies: the EU, the rest of the EEA, the United Kingdom and Switzerland. */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "CH"));

    public static boolean isEurope(String countryCode) {
        // Case-insensitive; null, "" and other forms such as "UK" or "EL" return false.
        return countryCode != null && GDPR_COUNTRIES.contains(countryCode.toUpperCase(Locale.US));
    }
}
