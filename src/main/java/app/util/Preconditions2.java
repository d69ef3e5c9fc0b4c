/*
 * Null check that throws NullPointerException with a formatted message.
 */
package app.util;

import java.util.IllegalFormatException;

public final class Preconditions2 {
    public static void checkNotNull(Object reference) {
        // With throwOnNull set to true, a null reference always throws, so false is never returned
        // here.
        checkCondition(reference, true, "Object can not be null.", "");
    }

    private static boolean checkCondition(
            Object reference, boolean throwOnNull, String errorMessageTemplate, Object... errorMessageArgs) {
        if (reference != null) {
            return true;
        }
        String errorMessage = formatMessage(errorMessageTemplate, errorMessageArgs);
        if (throwOnNull) {
            throw new NullPointerException(errorMessage);
        }
        return false;
    }

    private static String formatMessage(String template, Object... args) {
        // String.valueOf turns a null template into the text null instead of failing.
        template = String.valueOf(template);
        try {
            // String.format ignores extra arguments, so the empty string passed by checkNotNull
            // does not change the message.
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            return template;
        }
    }
}
