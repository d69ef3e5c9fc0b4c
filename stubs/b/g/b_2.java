// Stand-in for the protobuf-micro runtime's coded input (CodedInputStreamMicro), kept under its
// obfuscated name; protobuf-java's CodedInputStream reads the wire format. Read errors come out
// unchecked, as the push messages declare none.
package b.g;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class b_2 {
    private final CodedInputStream in;

    public b_2(byte[] data) {
        in = CodedInputStream.newInstance(data);
    }

    private interface Read<T> {
        T run() throws IOException;
    }

    private static <T> T read(Read<T> read) {
        try {
            return read.run();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** The next tag, or 0 at the end of the input or of the current message. */
    public int a() {
        return read(in::readTag);
    }

    public long c() {
        return read(in::readUInt64);
    }

    public long d() {
        return read(in::readInt64);
    }

    public int e() {
        return read(in::readInt32);
    }

    public boolean f() {
        return read(in::readBool);
    }

    public String g() {
        return read(in::readString);
    }

    public a_2 h() {
        return read(() -> new a_2(in.readBytes()));
    }

    public int i() {
        return read(in::readUInt32);
    }

    /** Reads a length-delimited embedded message into msg. */
    public void a(e msg) {
        // Unlike the micro runtime, this checks neither nesting depth nor that the message ended
        // cleanly.
        int limit = read(() -> in.pushLimit(in.readRawVarint32()));
        msg.a(this);
        in.popLimit(limit);
    }

    /** Skips the field of the tag; false on an end-group tag. */
    boolean b(int tag) {
        return read(() -> in.skipField(tag));
    }
}
