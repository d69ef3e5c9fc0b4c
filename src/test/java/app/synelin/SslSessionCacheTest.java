/*
 * Checks the SSL session cache and host pinning behind the synelin code, with the test cloud
 * turning on the switch. A session put through ConscryptSessionCache is saved to disk in the
 * background and read back by host and port. It is served from memory first, then from the file
 * once memory is cleared, and refused and deleted once the file is a day old. HostAddressCache
 * keeps an https host on the address it last used, while http lookups pass through.
 */
package app.synelin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.LruCache;

import cloud.CloudConfig;
import cloud.TestCloud;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;

import javax.net.ssl.SSLSession;

import org.ConscryptSessionCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SslSessionCacheTest {
    private static final String HOST = "cache.test";

    @Before
    public void switchOn() {
        // The switch is read under a hidden (blank) key: the test stands in for the cloud and turns it on there.
        TestCloud.install().put("synelin_test", "", "1");
        // Registers the namespace, so CloudConfig reads the switch from the values just put.
        CloudConfig.register(new String[]{"synelin_test"});
    }

    @Test
    public void sessionPutThroughConscryptSessionCacheIsReadBackFromMemoryThenDiskForOneDay() throws Exception {
        // getByAddress with a loopback address builds the InetAddress without any DNS lookup.
        InetAddress address = InetAddress.getByAddress(HOST, new byte[]{127, 0, 0, 1});
        HostAddressCache.resolveAddresses("https://" + HOST + "/", HOST, Collections.singletonList(address));

        ConscryptSessionCache cache = new ConscryptSessionCache();
        byte[] data = {1, 2, 3};
        // Saving to disk happens off this thread, hence the wait for the file just after.
        cache.putSessionData(session(HOST, 443), data);
        File file = awaitSavedFile(data.length);
        assertArrayEquals(data, cache.getSessionData(HOST, 443));
        // Entries are keyed by host and port: the same host on 8443 misses.
        assertNull(cache.getSessionData(HOST, 8443));

        // With memory emptied, the next read can only come from the saved file.
        clearMemoryCache();
        assertArrayEquals(data, cache.getSessionData(HOST, 443));

        clearMemoryCache();
        // Moved back 25 hours, one more than a day, so the file counts as expired; the read
        // returns null and deletes it.
        file.setLastModified(System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        assertNull(cache.getSessionData(HOST, 443));
        assertFalse(file.exists());
    }

    @Test
    public void httpsHostIsPinnedToTheAddressItLastUsed() throws Exception {
        InetAddress first = InetAddress.getByAddress("pin.test", new byte[]{127, 0, 0, 2});
        InetAddress second = InetAddress.getByAddress("pin.test", new byte[]{127, 0, 0, 3});
        HostAddressCache.resolveAddresses("https://pin.test/", "pin.test", Collections.singletonList(first));

        // A later https lookup returns only the pinned first address, even though the offered list
        // starts with another.
        assertEquals(Collections.singletonList(first),
                HostAddressCache.resolveAddresses("https://pin.test/a", "pin.test", Arrays.asList(second, first)));
        // A plain http lookup is not pinned, and the list comes back unchanged.
        assertEquals(Arrays.asList(second, first),
                HostAddressCache.resolveAddresses("http://pin.test/", "pin.test", Arrays.asList(second, first)));
    }

    private static SSLSession session(String host, int port) {
        // A dynamic proxy that answers only peer host and peer port, with null for every other
        // method, is all the session cache reads here.
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> method.getName().equals("getPeerHost") ? host
                        : method.getName().equals("getPeerPort") ? (Object) port : null);
    }

    private static File awaitSavedFile(int length) throws InterruptedException {
        // Polls for up to 500 × 10 ms, about five seconds, for one underscore-named file whose
        // size matches the data.
        for (int i = 0; i < 500; i++) {
            File[] files = SslSessionConfigurer.cacheDir().listFiles((dir, name) -> name.contains("_"));
            if (files != null && files.length == 1 && files[0].length() == length) {
                return files[0];
            }
            Thread.sleep(10);
        }
        throw new AssertionError("session not saved");
    }

    private static void clearMemoryCache() throws Exception {
        // The memory cache is a private static LruCache, reached by reflection, and evictAll()
        // empties it.
        Field field = SslSessionCache.class.getDeclaredField("memoryCache");
        field.setAccessible(true);
        ((LruCache<?, ?>) field.get(null)).evictAll();
    }
}
