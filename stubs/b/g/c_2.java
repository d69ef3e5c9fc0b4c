// Stand-in for the protobuf-micro runtime's coded output (CodedOutputStreamMicro), kept under its
// obfuscated name; protobuf-java's CodedOutputStream writes and sizes the wire format.
package b.g;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;

/**
 * Writes protobuf wire-format fields into a fixed byte array and computes each field's encoded
 * size, all through protobuf-java's CodedOutputStream. The caller must size the buffer first (as
 * e.toByteArray does with b()), because that sizing also fills the cached sizes that embedded
 * messages write.
 */
public final class c_2 {
    private final CodedOutputStream out;

    public c_2(byte[] buffer) {
        out = CodedOutputStream.newInstance(buffer);
    }

    /** int32 */
    public void a(int field, int value) throws IOException {
        out.writeInt32(field, value);
    }

    /** uint32 */
    public void b(int field, int value) throws IOException {
        out.writeUInt32(field, value);
    }

    /** uint64 */
    public void a(int field, long value) throws IOException {
        out.writeUInt64(field, value);
    }

    /** int64 */
    public void b(int field, long value) throws IOException {
        out.writeInt64(field, value);
    }

    public void a(int field, boolean value) throws IOException {
        out.writeBool(field, value);
    }

    public void a(int field, String value) throws IOException {
        out.writeString(field, value);
    }

    public void a(int field, a_2 value) throws IOException {
        out.writeBytes(field, value.bytes);
    }

    /** An embedded message: its cached size, then its fields. */
    public void a(int field, e msg) throws IOException {
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(msg.a());
        msg.a(this);
    }

    public static int c(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    public static int d(int field, int value) {
        return CodedOutputStream.computeUInt32Size(field, value);
    }

    public static int c(int field, long value) {
        return CodedOutputStream.computeUInt64Size(field, value);
    }

    public static int d(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    public static int b(int field, boolean value) {
        return CodedOutputStream.computeBoolSize(field, value);
    }

    public static int b(int field, String value) {
        return CodedOutputStream.computeStringSize(field, value);
    }

    public static int b(int field, a_2 value) {
        return CodedOutputStream.computeBytesSize(field, value.bytes);
    }

    /** Sizes an embedded message, which also fills the size cache that a(int, e) reads. */
    public static int b(int field, e msg) {
        int size = msg.b();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }
}
