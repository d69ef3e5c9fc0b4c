/*
 * Treats null, the empty string and the text "null" in any letter case, such as "NULL", as empty.
 */
package util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmptyOrNullString(String input) {
        return TextUtils.isEmpty(input) || "null".equalsIgnoreCase(input);
    }
}
