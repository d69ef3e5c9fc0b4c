/*
 * Small stream helpers: closing without raising, reading an exact number of bytes, and reading a
 * stream to its end as a decoded string.
 */
package core.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers shared by the SDK.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is dropped, so a caller closing in a finally block
                // keeps its first error.
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Fills the whole array, throwing EOFException when the stream ends first.
     */
    public static void readFully(InputStream in, byte[] buffer) throws IOException {
        int offset = 0;
        while (offset < buffer.length) {
            // read may return fewer bytes than asked. A 10-byte buffer read as 6 then 4 ends with
            // offset 10, and -1 before that throws.
            int count = in.read(buffer, offset, buffer.length - offset);
            if (count < 0) {
                throw new EOFException();
            }
            offset += count;
        }
    }

    public static String readString(InputStream in, String charset) throws IOException {
        // Buffers the whole stream in memory, then decodes it once; an unknown charset name throws
        // UnsupportedEncodingException.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString(charset);
    }
}
