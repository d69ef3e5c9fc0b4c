/*
 * Writes and reads one archived package as a FlatBuffers table of 13 slots. create adds each field
 * under its slot index. Each getter reads that field at vtable offset 4 plus twice the slot, so
 * both sides must change together. Absent fields read back as null or 0.
 */
package app.records;

import app.buffer.EncodedItem;
import app.codec.Encoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** FlatBuffers table of one archived package; the fields in slot order are those of create. */
public final class ArchiveEntryRecord extends EncodedItem {
    public static ArchiveEntryRecord fromBuffer(ByteBuffer buffer) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        ArchiveEntryRecord record = new ArchiveEntryRecord();
        // The int at the buffer's position is the root table's offset from there, so adding the
        // position gives the table's absolute start.
        record.tablePosition = buffer.getInt(buffer.position()) + buffer.position();
        record.byteBuffer = buffer;
        return record;
    }

    /** Writes the table and returns its offset; a string offset of 0 leaves that field out. */
    public static int create(Encoder encoder, int packageName, int versionName, int versionCode, byte type,
                             int label, int signature, int flags, long reserved1, long reserved2, long localCrc,
                             long centralCrc, int extra, long offset) {
        // Strings must already be in the encoder before this call, because FlatBuffers forbids
        // building them while a table is open.
        encoder.startTable(13);
        // Fields go in from widest to narrowest, longs first and the byte last, so they pack with
        // less padding. A value equal to the default 0 is not written.
        encoder.addLong(12, offset, 0L);
        encoder.addLong(10, centralCrc, 0L);
        encoder.addLong(9, localCrc, 0L);
        encoder.addLong(8, reserved2, 0L);
        encoder.addLong(7, reserved1, 0L);
        encoder.addOffset(11, extra, 0);
        encoder.addInt(6, flags, 0);
        encoder.addOffset(5, signature, 0);
        encoder.addOffset(4, label, 0);
        encoder.addInt(2, versionCode, 0);
        encoder.addOffset(1, versionName, 0);
        encoder.addOffset(0, packageName, 0);
        encoder.addByte(3, type, 0);
        return encoder.endTable();
    }

    private String string(int slot) {
        final int o = fieldOffset(slot);
        return o != 0 ? readString(o + tablePosition) : null;
    }

    private long longAt(int slot) {
        final int o = fieldOffset(slot);
        return o != 0 ? byteBuffer.getLong(o + tablePosition) : 0L;
    }

    private int intAt(int slot) {
        final int o = fieldOffset(slot);
        return o != 0 ? byteBuffer.getInt(o + tablePosition) : 0;
    }

    public String packageName() {
        return string(4);
    }

    public String versionName() {
        return string(6);
    }

    public int versionCode() {
        return intAt(8);
    }

    public byte type() {
        final int o = fieldOffset(10);
        return o != 0 ? byteBuffer.get(o + tablePosition) : 0;
    }

    public String label() {
        return string(12);
    }

    public String signature() {
        return string(14);
    }

    public int flags() {
        return intAt(16);
    }

    /**
     * Slot 9 gives vtable offset 4 + 2*9 = 22. Slots 7 and 8, at offsets 18 and 20, are written by
     * create but have no getter.
     */
    public long localCrc() {
        return longAt(22);
    }

    public long centralCrc() {
        return longAt(24);
    }

    public String extra() {
        return string(26);
    }

    public long offset() {
        return longAt(28);
    }
}
