/*
 * Reads the cached activation server from a FlatBuffers table whose first two fields are the URL
 * and key strings.
 */
package app.activation;

import app.buffer.EncodedItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The cached activation server: its URL and its RSA public key (Base64).
 */
public final class ActivationRecord extends EncodedItem {
    public static ActivationRecord parse(ByteBuffer buffer) {
        ActivationRecord record = new ActivationRecord();
        // FlatBuffers data is little-endian. The int at the buffer's position is the root table's
        // offset from that position, so adding the position gives the table's absolute start.
        record.tablePosition = buffer.order(ByteOrder.LITTLE_ENDIAN).getInt(buffer.position()) + buffer.position();
        record.byteBuffer = buffer;
        return record;
    }

    public String getServerUrl() {
        // Vtable offsets are 4 plus twice the field index, so 4 is field 0 and 6 is field 1. An
        // absent field gives null.
        final int o = fieldOffset(4);
        return o != 0 ? readString(o + tablePosition) : null;
    }

    public String getPublicKey() {
        final int o = fieldOffset(6);
        return o != 0 ? readString(o + tablePosition) : null;
    }
}
