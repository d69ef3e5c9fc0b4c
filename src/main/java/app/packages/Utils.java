package app.packages;

import app.codec.Encoder;

/** Helpers for writing package records. */
public final class Utils {
    private Utils() {
    }

    public static byte toByte(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    /** The string's offset in the encoder, or 0 (field left out) for null. */
    public static int createString(Encoder encoder, String value) {
        // 0 marks an absent field in FlatBuffers, so null is left out rather than written as an
        // empty string.
        return value != null ? encoder.createString(value) : 0;
    }

    /** The finished record's bytes. */
    public static byte[] toByteArray(Encoder encoder) {
        // Only the bytes from the builder's current position on, which after finish() is the whole
        // record.
        return encoder.sizedByteArray();
    }
}
