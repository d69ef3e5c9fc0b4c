/*
 * On API 28 and newer the platform call gives the name. Earlier versions read the first
 * NUL-terminated argument from /proc/self/cmdline instead.
 */
package app.util;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    /**
     * The name of the current process, never null: "" when it can't be read.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            return name == null ? "" : name;
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            // Names longer than 256 bytes are cut off at that length.
            byte[] buffer = new byte[256];
            // read returns -1 on an empty file, and max turns that into 0, so the result is "".
            int length = Math.max(in.read(buffer), 0);
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            // Decoded with the platform's default charset; trim drops any surrounding whitespace.
            return new String(buffer, 0, end).trim();
        } catch (IOException e) {
            return "";
        }
    }
}
