// Stand-in for the protobuf-micro runtime's immutable byte string (ByteStringMicro), kept under
// its obfuscated name; it wraps protobuf-java's ByteString.
package b.g;

import com.google.protobuf.ByteString;

public final class a_2 {
    /** The empty byte string. */
    public static final a_2 a = new a_2(ByteString.EMPTY);

    final ByteString bytes;

    a_2(ByteString bytes) {
        this.bytes = bytes;
    }

    public static a_2 copyFrom(byte[] data) {
        return new a_2(ByteString.copyFrom(data));
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof a_2 && bytes.equals(((a_2) other).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
