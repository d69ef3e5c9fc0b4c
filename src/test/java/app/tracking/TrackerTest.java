package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import app.shumeng.ShumengIdProvider;
import cloud.CloudConfig;
import cloud.TestCloud;
import collector.EventCollector;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.teltabex.core.DefaultUserTagConfig;
import org.teltabex.core.SdkFacade;
import org.teltabex.device.DeviceConfig;
import org.teltabex.device.DeviceInitializer;

/**
 * Tracker and ChannelReceiver register once per process (static guards) with the context of the
 * test that comes first: the channel test registers its receiver first, then the tracker starts.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrackerTest {

    @Test
    public void channelInTheUserTagsIsAppliedAfterTheBroadcast() throws Exception {
        TestCloud.install();
        final EventCollector server = EventCollector.start();
        try {
            server.setAnswer("{\"channel\":\"store_b\",\"level\":\"vip\"}");
            SdkFacade.setExecutor(Executors.newSingleThreadExecutor());
            SdkFacade.setConfig(new DefaultUserTagConfig() {
                @Override
                public String getUserTagServerHost() {
                    return server.url();
                }

                @Override
                public String getUserTagServerPath() {
                    return "tags";
                }
            });
            ChannelReceiver.register();
            assertEquals("", CloudConfig.getChannel());

            SdkFacade.scheduleExternalJob();
            waitFor(() -> "store_b".equals(CloudConfig.getChannel()));
            assertEquals("vip", SdkFacade.getPreference("level", ""));
            assertTrue(server.received().get(0).contains("from_external"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void recordedActionReachesTheServerAsAnActivationReport() throws Exception {
        TestCloud.install();
        final KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        final EventCollector server = EventCollector.start();
        try {
            DeviceInitializer.setDeviceConfig(new DeviceConfig() {
                @Override
                public String getActivateServerHost() {
                    return server.url();
                }

                @Override
                public String getActivateServerPath() {
                    return "activate";
                }

                @Override
                public String getActivatePublicKey() {
                    return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
                }
            });
            Tracker.recordAction("level_up");
            DeviceInitializer.initDevice();

            final JSONObject[] device = new JSONObject[1];
            waitFor(() -> (device[0] = report(server, keys, "device")) != null);
            assertEquals(1, device[0].getJSONObject("actions").getInt("level_up"));
            assertEquals(ShumengIdProvider.getId(CloudConfig.getContext()), device[0].getString("shumeng_id"));
            assertTrue(CloudConfig.isEnabled());
            assertEquals(CloudConfig.getCurrentStamp(), CloudConfig.getSavedStamp());
            // the Shumeng watcher, started after the tracker's delay, reports the id it finds
            waitFor(() -> report(server, keys, "shumeng") != null);
        } finally {
            server.stop();
        }
    }

    /** The first report for the event that the server took, opened with the private key. */
    private static JSONObject report(EventCollector server, KeyPair keys, String event) {
        for (String body : server.received()) {
            try {
                JSONObject envelope = new JSONObject(body);
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                byte[] key = rsa.doFinal(Base64.decode(envelope.getString("key"), Base64.NO_WRAP));
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                        new IvParameterSpec(Base64.decode(envelope.getString("iv"), Base64.NO_WRAP)));
                JSONObject report = new JSONObject(new String(
                        aes.doFinal(Base64.decode(envelope.getString("body"), Base64.NO_WRAP)), "UTF-8"));
                if (event.equals(report.getString("event"))) return report;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
