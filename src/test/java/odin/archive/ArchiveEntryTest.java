/*
 * Checks the byte form of ArchiveEntry. An entry built from a PackageRecord through the package
 * manager, then rebuilt from toBytes with an index, must be equal, hash alike and keep its fields.
 * The flags decide the type and whether a signature is kept, and the checksum holds only when the
 * local and central CRCs agree. A last test checks that RecordTable reads its name from a table
 * built with Encoder.
 */
package odin.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import app.codec.Encoder;
import app.packages.model.PackageRecord;
import app.table.RecordTable;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArchiveEntryTest {
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    /**
     * Fixed field values; only the flags and the two CRCs vary between tests.
     */
    private static PackageRecord record(int flags, long localCrc, long centralCrc) {
        PackageRecord info = new PackageRecord();
        info.packageName = "com.game.one";
        info.versionName = "2.1";
        info.versionCode = 21;
        info.flags = flags;
        info.labelData = new byte[]{1, 2, 3};
        info.signatureData = new byte[]{9, 8, 7};
        info.localCrc = localCrc;
        info.centralCrc = centralCrc;
        info.extra = "x";
        return info;
    }

    @Test
    public void userAppEntryRoundTripsThroughBytes() {
        ArchiveEntry sent = new ArchiveEntry(pm, record(0x04, 0xCAFEBABEL, 0xCAFEBABEL));
        // 1L << 40 needs more than 32 bits, so the offset must come back as a full long.
        sent.setOffset(1L << 40);
        // The index is the constructor's second argument, and getIndex must give back 3.
        ArchiveEntry got = new ArchiveEntry(sent.toBytes(), 3);

        assertEquals(sent, got);
        assertTrue(new HashSet<>(Collections.singleton(sent)).contains(got));
        // Flags 0x04 give type 0 and keep a signature; in the next test, 0x80 gives type 1 and
        // none.
        assertEquals(0, got.getType());
        assertEquals(0x04, got.getFlags());
        assertNotNull(got.getSignature());
        assertEquals(sent.getSignature(), got.getSignature());
        assertEquals(sent.getLabel(), got.getLabel());
        assertEquals(0xCAFEBABEL, got.getCentralCrc());
        assertEquals("x", got.getExtra());
        assertEquals(1L << 40, got.getOffset());
        assertEquals(3, got.getIndex());
        // The local and central CRCs are both 0xCAFEBABE here, so the check passes; the next
        // test's 1 and 2 make it fail.
        assertTrue(got.isChecksumValid());
    }

    @Test
    public void systemAppHasNoSignatureAndMismatchedCrcsAreInvalid() {
        ArchiveEntry got = new ArchiveEntry(new ArchiveEntry(pm, record(0x80, 1L, 2L)).toBytes(), 0);
        assertEquals(1, got.getType());
        assertNull(got.getSignature());
        assertEquals(2L, got.getCentralCrc());
        assertFalse(got.isChecksumValid());
    }

    @Test
    public void recordTableReadsItsName() {
        Encoder encoder = new Encoder();
        int name = encoder.createString("table-name");
        // A table of three field slots; the name string's offset goes in slot 2, with default 0,
        // and parse must read it back as the name.
        encoder.startTable(3);
        encoder.addOffset(2, name, 0);
        encoder.finish(encoder.endTable());
        assertEquals("table-name", RecordTable.parse(ByteBuffer.wrap(encoder.sizedByteArray())).getName());
    }
}
