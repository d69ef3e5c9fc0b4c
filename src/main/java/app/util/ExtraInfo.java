package app.util;

import java.util.Collections;
import java.util.Map;

/**
 * Extra key/values for the device report; none are set in this SDK.
 */
public class ExtraInfo {

    public static Map<String, String> getValues() {
        // Immutable: a caller's put throws UnsupportedOperationException.
        return Collections.emptyMap();
    }
}
