/*
 * Writes asset files in the loader's binary format into the app's files directory. It then checks
 * that AssetLoader reads the version and inflates the payload, and that a checksum mismatch makes
 * loadBuffer return null.
 */
package app.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The asset format: 0x02, int version, u16 length, CRC32, raw deflate. */
    private void write(String name, int version, byte[] payload, long crc) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // The leading format byte is 0x02.
        data.writeByte(2);
        data.writeInt(version);
        // The length goes out as 16 bits, so a payload in this format can be at most 65535 bytes.
        data.writeShort(payload.length);
        // The cast keeps the CRC's low 32 bits, which is the whole CRC32 value, written
        // big-endian.
        data.writeInt((int) crc);
        // nowrap=true writes raw deflate with no zlib header or trailer, at level 9.
        DeflaterOutputStream deflated = new DeflaterOutputStream(out, new Deflater(9, true));
        deflated.write(payload);
        // finish() flushes the remaining compressed bytes into the buffer before it is copied to
        // the file.
        deflated.finish();
        // openFileOutput puts the file in the app's private files directory, where AssetLoader is
        // asked to find it by name.
        try (FileOutputStream file = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            file.write(out.toByteArray());
        }
    }

    @Test
    public void localAssetIsInflatedAndACorruptOneRefused() throws Exception {
        byte[] payload = "server url and key, server url and key".getBytes(StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(payload);

        write("record.bin", 7, payload, crc.getValue());
        assertEquals(7, AssetLoader.getVersion(context, "record.bin"));
        assertArrayEquals(payload, AssetLoader.loadBuffer(context, "record.bin").array());

        // XOR with 0x10000 flips one bit of the stored CRC, so the payload is intact but fails the
        // check.
        write("corrupt.bin", 7, payload, crc.getValue() ^ 0x10000);
        assertNull(AssetLoader.loadBuffer(context, "corrupt.bin"));
    }
}
