/*
 * Loads a versioned, compressed blob that may exist both as a bundled asset and as a file on the
 * device, choosing whichever has the higher header version. Each source starts with a format byte
 * 2 and an int version, followed by a 16-bit data length, a 32-bit CRC split into two shorts, and
 * raw deflate data. openBestStream picks the stream, leaving it positioned after the header, and
 * inflateBuffer decompresses and verifies it. An optional PathResolver replaces the default file
 * location, and asset versions are memoized in an LRU cache.
 */
package app.resource;

import android.content.Context;

import core.io.IoUtils;
import android.util.LruCache;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class AssetLoader {
    /**
     * Maps asset name to its header version and holds up to 1024 entries, since each entry counts
     * as size 1 by default.
     */
    private static final LruCache cache = new LruCache(1024);
    /**
     * When null, files are looked up with getFileStreamPath in the app's private files directory.
     */
    private static PathResolver resolver;

    public interface PathResolver {
        File resolve(Context ctx, String name);
    }

    public static ByteBuffer loadBuffer(Context context, String assetName) {
        ByteBuffer result = null;

        InputStream in = openBestStream(context, assetName);
        if (in != null) {
            // The stream is already past the version header, so decoding begins at the length
            // field.
            result = inflateBuffer(in);
            IoUtils.closeQuietly(in);
        }

        return result;
    }

    public static int getVersion(Context context, String assetName) {
        // The higher of the two wins: a missing file counts as 0, and an asset with a bad header
        // gives -1.
        return Math.max(getAssetVersion(context, assetName), getFileVersion(context, assetName));
    }

    public static int getAssetVersion(Context context, String assetName) {
        Integer result = (Integer) cache.get(assetName);
        if (result != null) {
            return result.intValue();
        }

        InputStream in = null;
        int version;

        try {
            in = context.getAssets().open(assetName);
            version = readHeaderVersion(in);

            // -1 means the first byte was not 2 or the int could not be read; it is returned but
            // not cached, so later calls read the asset again.
            if (version > -1) {
                cache.put(assetName, version);
            }
        } catch (Exception e) {
            // A missing asset makes open throw, which is reported as version 0.
            version = 0;
        } finally {
            IoUtils.closeQuietly(in);
        }

        return version;
    }

    public static int getFileVersion(Context context, String assetName) {
        File file = null;

        if (resolver != null) {
            file = resolver.resolve(context, assetName);
        } else {
            file = context.getFileStreamPath(assetName);
        }

        if (file != null && file.isFile()) {
            return readFileVersion(file);
        }

        return 0;
    }

    public static int readFileVersion(File file) {
        int version = 0;
        InputStream in = null;

        try {
            in = new FileInputStream(file);
            version = readHeaderVersion(in);
        } catch (Exception ignored) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }

        return version;
    }

    private static InputStream openBestStream(Context context, String assetName) {
        InputStream result = null;
        // Stays 0 if the asset cannot be opened, so a file with a positive version wins; an asset
        // with a bad header gives -1, which a file of version 0 beats.
        int assetVersion = 0;

        try {
            result = context.getAssets().open(assetName);
            assetVersion = readHeaderVersion(result);
        } catch (Exception e) {
        }

        File file = null;

        if (resolver != null) {
            file = resolver.resolve(context, assetName);
        } else {
            file = context.getFileStreamPath(assetName);
        }

        if (file != null && file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                int fileVersion = readHeaderVersion(in);

                // Strictly greater, so on a tie the asset is kept: asset 3 against file 3 returns
                // the asset stream.
                if (fileVersion > assetVersion) {
                    IoUtils.closeQuietly(result);
                    result = in;
                } else {
                    IoUtils.closeQuietly(in);
                }
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    private static ByteBuffer inflateBuffer(InputStream in) {
        ByteBuffer result = null;
        InputStream is = null;
        // true selects raw deflate data with no zlib header or checksum, so integrity rests on the
        // CRC read below.
        Inflater inflater = new Inflater(true);

        try {
            DataInputStream dis = new DataInputStream(in);

            // Uncompressed length, at most 65535 bytes because it is read as an unsigned short.
            int dataLen = dis.readUnsignedShort();
            // The high and low halves join into the unsigned CRC: 0x1234 and 0xABCD give
            // 0x1234ABCD.
            long chkSum = (long) dis.readUnsignedShort() << 16 | dis.readUnsignedShort();

            final byte[] array = new byte[dataLen];

            is = new InflaterInputStream(in, inflater);
            IoUtils.readFully(is, array);

            CRC32 crc32 = new CRC32();
            crc32.update(array);

            // On a mismatch, as on any read failure, null is returned instead of partial data.
            if (crc32.getValue() == chkSum) {
                result = ByteBuffer.wrap(array);
            }

        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(is);
            // Needed because the Inflater was supplied by this method, and closing
            // InflaterInputStream does not end a supplied Inflater's native memory.
            inflater.end();
        }

        return result;
    }

    // Header: one format byte (2) followed by the version as an int.
    private static int readHeaderVersion(InputStream in) {
        try {
            // On success five bytes are consumed, leaving the stream at the payload; a wrong flag
            // leaves it one byte in.
            int flag = in.read();
            if (flag == 2) {
                DataInputStream dis = new DataInputStream(in);
                return dis.readInt();
            }
        } catch (Exception ignored) {
        }

        return -1;
    }

    /**
     * Affects later file lookups only; asset versions already cached stay as they are.
     */
    public static void setResolver(PathResolver r) {
        resolver = r;
    }
}
