/*
 * Persists raw TLS session bytes so later connections to the same host can resume them. putSession
 * queues a write on one background thread, which stores the bytes in an in-memory LRU and in a
 * file under SslSessionConfigurer.cacheDir, pruning old files first. getSession reads memory and
 * then disk, synchronously. Entries are keyed by CRC32 values of app id, host, resolved address
 * and port, so nothing is cached or found until HostAddressCache.resolveAddresses has recorded an
 * address for the host. Both entry points do nothing when SslSessionConfigurer.isDisabled is true.
 */
package app.synelin;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import core.io.IoUtils;
import cloud.CloudConfig;
import app.util.HashUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.SSLSession;

public class SslSessionCache
{
    /**
     * A single worker thread runs every save in submission order, so pruning and file writes never
     * overlap each other.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(
            new ThreadFactory()
            {
                @Override
                public Thread newThread(@NonNull Runnable r)
                {
                    return new Thread(r, "");
                }
            });

    /**
     * Capacity is counted in bytes because sizeOf returns the array length: 8388608 is 8 MiB of
     * session data, after which the least recently used entries are evicted.
     */
    private static LruCache<String, byte[]> memoryCache = new LruCache<String, byte[]>(8388608)
    {
        @Override
        protected int sizeOf(String key, byte[] value)
        {
            return value.length;
        }
    };

    /**
     * check whether cache file is still fresh
     *
     * @param file cache file
     * @return whether file is fresh
     */
    private static boolean isFresh(File file)
    {
        // 24 * 60 * 60 * 1000 = 86400000 ms, so a file last modified 25 hours ago is stale.
        return (System.currentTimeMillis() - file.lastModified() < 24 * 60 * 60 * 1000);
    }

    /**
     * Build key based on app id, host, resolved host address and port
     * we use the crc32 values instead of the raw strings
     *
     * @param host
     * @param port
     * @return cache key, or null if the host has no resolved address
     */
    @Nullable
    private static String buildSessionKey(String host, int port)
    {
        StringBuilder sessionKey = new StringBuilder();
        sessionKey.append(SslSessionConfigurer.crc32(CloudConfig.getAppId().getBytes())).append('_');
        sessionKey.append(SslSessionConfigurer.crc32(host.getBytes())).append('_');
        // The address comes only from HostAddressCache's in-memory map, so after a process restart
        // keys are null until resolveAddresses runs again.
        String hostAddress = HostAddressCache.lookupHost(host);
        if (hostAddress == null)
            return null;
        sessionKey.append(SslSessionConfigurer.crc32(hostAddress.getBytes())).append('_');
        // The result is four decimal CRC32 numbers joined by '_', shaped like "12_34_56_78"; the
        // underscores are what the purge filter in saveSession matches.
        sessionKey.append(SslSessionConfigurer.crc32(String.valueOf(port).getBytes()));
        return sessionKey.toString();
    }

    public static void putSession(SSLSession sslSession, byte[] data)
    {
        SslSessionConfigurer.log("" + sslSession.getPeerHost());
        // The data array is handed to the task without copying, so the caller must not change it
        // afterwards.
        if (!SslSessionConfigurer.isDisabled())
            executor.submit(new SessionSaveTask(sslSession, data));
    }

    public static byte[] getSession(String host, int port)
    {
        SslSessionConfigurer.log("" + host);
        byte[] session;
        if (SslSessionConfigurer.isDisabled())
        {
            session = null;
        } else
        {
            // Null comes back when caching is disabled, when the host has no recorded address, or
            // when no fresh entry exists.
            session = loadSession(host, port);
            if (session != null)
            {
                SslSessionConfigurer.log("" + host);
            }
        }
        return session;
    }

    /**
     * save session cache to disk and memory cache
     *
     * @param sslSession session
     * @param data       session data
     */
    private static void saveSession(SSLSession sslSession, byte[] data)
    {
        String key = buildSessionKey(sslSession.getPeerHost(), sslSession.getPeerPort());
        // Without a key the memory put is skipped, but pruning still runs before the null
        // cacheFile ends the method.
        if (key != null)
            memoryCache.put(key, data);
        File cacheDir = SslSessionConfigurer.cacheDir();        // purge session cache
        File[] files = cacheDir.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String filename)
            {
                return filename.contains("_");
            }
        });
        if (files != null)
        {
            int maxFileCount = SslSessionConfigurer.getMaxFileCount();
            // Pruning starts only at 50 files (getMaxFileCount); below that new files are simply
            // added.
            if (files.length >= maxFileCount)
            {
                ArrayList<File> fileList = new ArrayList<>(Arrays.asList(files));

                // remove expired cache files first
                for (File file : fileList)
                {
                    if (!isFresh(file))
                        file.delete();
                }
                // if there is still too many cache files, we remove the older ones
                if (files.length >= maxFileCount)
                {
                    // Reached whenever pruning began, since files.length ignores the deletions
                    // above. The list is sorted oldest first by lastModified; files just deleted
                    // report 0 and so sort to the front, where deleting them again does nothing.
                    Collections.sort(fileList, new Comparator()
                    {
                        @Override
                        public int compare(Object o, Object o1)
                        {
                            return compareModified((File) o, (File) o1);
                        }

                        public int compareModified(File o, File o1)
                        {
                            long lastModified = o.lastModified();
                            long lastModified2 = o1.lastModified();
                            return lastModified == lastModified2 ? 0 : (lastModified > lastModified2 ? 1 : -1);
                        }
                    });
                    for (File file : fileList)
                    {
                    }
                    // Stops at maxFileCount - 1 entries, so for example 50 listed files become 49,
                    // leaving room for the file written below.
                    while (fileList.size() >= maxFileCount)
                        fileList.remove(0).delete();
                }
            }
        }

        File cacheFile = SslSessionConfigurer.cacheFile(key);
        if (cacheFile == null)
            return;
        String oldDataHash = "NONE";
        if (cacheFile.exists())
        {
            byte[] existedData = readFile(cacheFile);
            if (existedData != null)
            {
                oldDataHash = HashUtil.hash(existedData);
            }
        }
        // Rewrites only when the hash differs. "NONE" stands for no readable file, so a missing
        // file is always written. Identical data leaves lastModified untouched, so freshness still
        // counts from the earlier write.
        if (!TextUtils.equals(HashUtil.hash(data), oldDataHash))
        {
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(cacheFile);
                fos.write(data);
                fos.close();
            } catch (IOException e)
            {
                return;
            } finally
            {
                IoUtils.closeQuietly(fos);
            }
        }

    }



    /**
     * load session cache data from memory or disk
     *
     * @param host session host
     * @param port session port
     * @return session data or null
     */
    @Nullable
    private static byte[] loadSession(String host, int port)
    {
        byte[] data = null;
        String key = buildSessionKey(host, port);
        if (key == null)
            return null;
        // Entries found in memory are returned without an age check; only the disk path applies
        // isFresh.
        data = memoryCache.get(key);
        if (data == null)
        {            // try to load from disk cache
            File cacheFile = SslSessionConfigurer.cacheFile(key);
            if (cacheFile != null && cacheFile.exists())
            {
                if (!isFresh(cacheFile))
                {    // session already expired
                    // Stale files are deleted on read, so they also stop counting toward the
                    // 50-file limit.
                    cacheFile.delete();
                } else
                {
                    data = readFile(cacheFile);
                    if (data != null)
                    {
                        // Promotes disk data into the LRU so the next lookup skips file I/O.
                        memoryCache.put(key, data);
                    }
                }
            }
        }
        return data;
    }

    private static byte[] readFile(File file)
    {
        byte[] data = null;
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1 KB chunks until read returns -1; an empty file yields an empty array, and an
            // IOException yields null.
            while ((len = fis.read(buffer)) > 0)
            {
                bos.write(buffer, 0, len);
            }
            data = bos.toByteArray();
        } catch (IOException e)
        {
        } finally
        {
            IoUtils.closeQuietly(fis);
        }
        return data;
    }

    private static class SessionSaveTask implements Runnable
    {
        private final SSLSession session;
        private final byte[] data;

        /**
         * Carries one putSession call's arguments to the executor thread.
         */
        SessionSaveTask(SSLSession session, byte[] data)
        {
            this.session = session;
            this.data = data;
        }

        @Override
        public void run()
        {
            SslSessionCache.saveSession(session, data);
        }
    }

}
