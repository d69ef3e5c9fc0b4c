// Stand-in for the protobuf-micro runtime (MessageMicro) that the push vendor SDK ships under
// obfuscated names; the wire work is done by protobuf-java (see b_2 and c_2).
package b.g;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Base of every push message. */
public abstract class e {
    /** The size computed by the last b(), computing it first when none was. */
    public abstract int a();

    /** Computes the serialized size and caches it. */
    public abstract int b();

    /** Merges the fields read from the input into this message. */
    public abstract e a(b_2 input);

    /** Writes the present fields in field-number order. */
    public abstract void a(c_2 output) throws IOException;

    /** Merges the message held in the bytes into this one and returns this. */
    public e a(byte[] data) {
        a(new b_2(data));
        return this;
    }

    /** Skips an unknown field; false ends the message. */
    protected boolean a(b_2 input, int tag) {
        return input.b(tag);
    }

    public byte[] toByteArray() {
        byte[] out = new byte[b()];
        try {
            a(new c_2(out));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return out;
    }
}
