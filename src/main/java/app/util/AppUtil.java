package app.util;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class AppUtil {
    private AppUtil() {
    }

    /** The JSON text as Base64, for a request envelope. */
    public static String encode(JSONObject info) {
        // NO_WRAP keeps the result on one line, with no line breaks added.
        return Base64.encodeToString(info.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
