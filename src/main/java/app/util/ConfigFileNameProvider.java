package app.util;

import java.nio.charset.StandardCharsets;

/**
 * Turns the byte arrays that hold the SDK's names into Strings. The bytes are given back as they
 * stand, with no decoding step.
 */
public final class ConfigFileNameProvider {
    private ConfigFileNameProvider() {
    }

    public static String decode(byte[] data) {
        // Bytes that are not valid UTF-8 become U+FFFD replacement characters instead of raising
        // an error.
        return new String(data, StandardCharsets.UTF_8);
    }
}
