/*
 * Holds the metadata of one package entry (name, version, type, label, signature, two CRC values,
 * extra text, offset, flags and a position index) and converts it to and from a serialized record.
 * An entry is built from raw bytes, from an already decoded ArchiveEntryRecord, or from a
 * PackageRecord through a PackageManager. toBytes writes it back through an Encoder. Equality and
 * hashing use only package name, version name and version code, so entries from different sources
 * can be matched even when their other fields differ.
 */
package odin.archive;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.codec.Encoder;
import app.packages.Utils;
import app.packages.model.PackageRecord;
import app.records.ArchiveEntryRecord;
import app.util.HashUtil;

import com.av.sign.utils.QuickZipNative;

import java.nio.ByteBuffer;
import java.util.Objects;

public class ArchiveEntry {
    private String packageName;
    private String versionName;
    private int versionCode;
    private byte type;
    private String label;
    private String signature;
    private long localCrc;
    private long centralCrc;
    private String extra;
    private long offset;
    private int flags;
    /**
     * Position of the package in its containing list. Only the byte-array constructor and setIndex
     * set it, and toBytes does not write it, so it is lost on a round trip through bytes.
     */
    private int index;

    /**
     * from bytes
     *
     * @param data  origin bytes
     * @param index package index
     */
    public ArchiveEntry(byte[] data, int index) {
        ArchiveEntryRecord reader = ArchiveEntryRecord.fromBuffer(ByteBuffer.wrap(data));
        packageName = reader.packageName();
        versionName = reader.versionName();
        versionCode = reader.versionCode();
        type = reader.type();
        flags = reader.flags();
        label = reader.label();
        signature = reader.signature();
        localCrc = reader.localCrc();
        centralCrc = reader.centralCrc();
        extra = reader.extra();

        // The index comes from the caller, not from the serialized bytes.
        this.index = index;
        offset = reader.offset();
    }

    /**
     * Copies every serialized field but leaves index at 0, so callers that need a position must
     * call setIndex.
     */
    public ArchiveEntry(ArchiveEntryRecord record) {
        packageName = record.packageName();
        versionName = record.versionName();
        versionCode = record.versionCode();
        type = record.type();
        flags = record.flags();
        label = record.label();
        signature = record.signature();
        localCrc = record.localCrc();
        centralCrc = record.centralCrc();
        extra = record.extra();

        offset = record.offset();
    }

    public ArchiveEntry(PackageManager pm, PackageRecord info) {
        packageName = info.packageName;
        versionName = info.versionName;
        versionCode = info.versionCode;
        // The type depends on whether any bit of mask 0x81 is set in info.flags. For example,
        // flags 0x80 make the test true and flags 0x04 make it false. Offset and index are not set
        // here and stay 0.
        type = Utils.toByte((info.flags & 0x81) != 0);
        label = HashUtil.hash(info.labelData);
        flags = info.flags;

        // The signature is computed only when type is 0. For any other type it stays null, and
        // toBytes still passes that null to Utils.createString.
        if (type == 0) {
            signature = QuickZipNative.a(info.signatureData);
        }

        localCrc = info.localCrc;
        centralCrc = info.centralCrc;

        extra = info.extra;
    }

    /**
     * Compares the two stored CRC values exactly. An entry built from a PackageRecord carries
     * whatever CRCs that record held.
     */
    public boolean isChecksumValid() {
        return localCrc == centralCrc;
    }

    public byte getType() {
        return type;
    }

    public int getFlags() {
        return flags;
    }

    public String getLabel() {
        return label;
    }

    public String getSignature() {
        return signature;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public byte[] toBytes() {
        Encoder encoder = new Encoder();

        // Every Utils.createString call is evaluated as an argument before
        // ArchiveEntryRecord.create runs, so the strings go into the encoder ahead of the record
        // itself. Two long fields are always written as 0L.
        encoder.finish(ArchiveEntryRecord.create(encoder, Utils.createString(encoder, packageName),
                Utils.createString(encoder, versionName), versionCode, type, Utils.createString(encoder, label),
                Utils.createString(encoder, signature), flags, 0L, 0L, localCrc,
                centralCrc, Utils.createString(encoder, extra), offset));

        return Utils.toByteArray(encoder);
    }

    /**
     * Equality uses only package name, version name and version code. Two entries with different
     * CRCs, type or offset still compare equal. hashCode uses the same three fields.
     */
    @Override
    public boolean equals(Object obj) {
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ArchiveEntry.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }

        ArchiveEntry other = (ArchiveEntry) obj;
        // TextUtils.equals treats two null strings as equal, so entries with missing names can
        // still match.
        return TextUtils.equals(packageName, other.packageName)
                && TextUtils.equals(versionName, other.versionName)
                && versionCode == other.versionCode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, versionName, versionCode);
    }

    public long getLocalCrc() {
        return localCrc;
    }

    public long getCentralCrc() {
        return centralCrc;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Object's default text is returned (class name and identity hash), not any field values.
        return super.toString();
    }
}
