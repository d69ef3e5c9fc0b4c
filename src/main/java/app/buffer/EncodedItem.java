package app.buffer;

import com.google.flatbuffers.Table;
import com.google.flatbuffers.Utf8;

import java.nio.ByteBuffer;

/**
 * Base of the FlatBuffers tables: the table's position and buffer, read through flatbuffers-java's
 * Table.
 */
public class EncodedItem extends Table {
    protected int tablePosition;
    protected ByteBuffer byteBuffer;

    /** Offset of a field from the table start, from its vtable slot; 0 when the field is absent. */
    protected int fieldOffset(int vtableOffset) {
        // Points the Table at this record before each lookup, since __offset reads the base
        // fields.
        __reset(tablePosition, byteBuffer);
        return __offset(vtableOffset);
    }

    protected String readString(int offset) {
        // offset is absolute, so callers add tablePosition first.
        return __string(offset, byteBuffer, Utf8.getDefault());
    }
}
