package app.codec;

/**
 * The reversible encoding of the blobs kept in the analytics store: each byte XORed with a
 * repeating key, so encode and decode are the same step.
 */
public class ByteCodec {

    private static final byte[] KEY = {0x5a, 0x13, 0x7c, 0x2e};

    public static byte[] encode(byte[] data) {
        if (data == null) {
            // null passes through as null.
            return null;
        }
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Byte i uses key byte i mod 4, so the output keeps the input's length and a second
            // pass restores the data.
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }

    public static byte[] decode(byte[] data) {
        return encode(data);
    }
}
