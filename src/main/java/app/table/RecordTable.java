/*
 * Wraps a little-endian byte buffer as a record table and reads its optional name field through
 * the inherited field-offset and string helpers.
 */
package app.table;

import app.buffer.EncodedItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordTable extends EncodedItem {
    public static RecordTable parse(ByteBuffer buffer) {
        return parseInto(buffer, new RecordTable());
    }

    public static RecordTable parseInto(ByteBuffer buffer, RecordTable table) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The int at the current position is an offset relative to that position, so a position of
        // 4 holding 12 puts the table at 16.
        final int pos = buffer.getInt(buffer.position()) + buffer.position();
        return table.init(pos, buffer);
    }

    public RecordTable init(int offset, ByteBuffer buffer) {
        tablePosition = offset;
        byteBuffer = buffer;
        return this;
    }

    public String getName() {
        final int o = fieldOffset(8);
        // A zero field offset means the name is absent, giving null.
        return o != 0 ? readString(o + tablePosition) : null;
    }
}
