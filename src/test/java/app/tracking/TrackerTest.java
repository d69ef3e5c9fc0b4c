/*
 * Runs the tracker's two network paths against a local collector. User tags fetched after
 * scheduleExternalJob set the channel and the stored preferences. An action recorded before
 * initDevice goes out in an activation report encrypted for a test key pair, followed later by a
 * Shumeng report. report() opens each envelope with the private key to find a report by its event
 * name. waitFor() advances the main looper between polls, so work posted there moves on while
 * background threads run.
 */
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
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.teltabex.core.SdkFacade;
import org.teltabex.device.DeviceConfig;
import org.teltabex.device.DeviceInitializer;

/**
 * Tracker and ChannelReceiver start once per sandbox (static guards): the channel test has a
 * sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @Test
    @Config(instrumentedPackages = "app.usertag")
    public void channelInTheUserTagsIsAppliedAfterTheBroadcast() throws Exception {
        TestCloud.install();
        final EventCollector server = EventCollector.start();
        try {
            // The collector answers every request with this tag set: a channel and one other tag.
            server.setAnswer("{\"channel\":\"store_b\",\"level\":\"vip\"}");
            // Only the user tag host and path are overridden, and they point at the local
            // collector.
            DeviceInitializer.setDeviceConfig(new DeviceConfig() {
                @Override
                public String getUserTagServerHost() {
                    return server.url();
                }

                @Override
                public String getUserTagServerPath() {
                    return "tags";
                }
            });
            // asked for before the tracker hands over its executor and config, after its delay
            SdkFacade.scheduleExternalJob();
            // Right after scheduling, the channel is still empty, since the job runs only after
            // the tracker's delay.
            assertEquals("", CloudConfig.getChannel());

            // The channel from the answer is applied only after the broadcast, so this waits for
            // it.
            waitFor(() -> "store_b".equals(CloudConfig.getChannel()));
            // Tags other than the channel land in the SDK preferences.
            assertEquals("vip", SdkFacade.getPreferences().get("level"));
            // The request itself is marked as coming from the external job.
            assertTrue(server.received().get(0).contains("from_external"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void recordedActionReachesTheServerAsAnActivationReport() throws Exception {
        TestCloud.install();
        // A fresh RSA key pair per run; the public half goes to the device config, so the test can
        // open the reports with the private half.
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
            // Recorded before the device starts, yet the activation report counts it: level_up
            // appears once.
            Tracker.recordAction("level_up");
            DeviceInitializer.initDevice();

            final JSONObject[] device = new JSONObject[1];
            waitFor(() -> (device[0] = report(server, keys, "device")) != null);
            assertEquals(1, device[0].getJSONObject("actions").getInt("level_up"));
            // The report carries the same Shumeng id that the provider gives for this context.
            assertEquals(ShumengIdProvider.getId(CloudConfig.getContext()), device[0].getString("shumeng_id"));
            assertTrue(CloudConfig.isEnabled());
            // After activation, the saved stamp matches the current one.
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
                // Each envelope holds an AES key encrypted with the public key; RSA with PKCS#1
                // padding recovers it.
                byte[] key = rsa.doFinal(Base64.decode(envelope.getString("key"), Base64.NO_WRAP));
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // The body is AES-CBC with the envelope's own IV, both Base64 without line breaks.
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                        new IvParameterSpec(Base64.decode(envelope.getString("iv"), Base64.NO_WRAP)));
                JSONObject report = new JSONObject(new String(
                        aes.doFinal(Base64.decode(envelope.getString("body"), Base64.NO_WRAP)), "UTF-8"));
                // Bodies are checked in arrival order, so the first report with that event name
                // wins.
                if (event.equals(report.getString("event"))) return report;
            } catch (Exception e) {
                // Any body that cannot be opened fails the test instead of being skipped.
                throw new AssertionError(e);
            }
        }
        // Null while no matching report has arrived, so waitFor keeps polling.
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Twenty seconds, longer than EngineTest's ten, since these paths start only after the
        // tracker's delay.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs 100 ms of main looper time each round, so work posted to the main thread moves
            // on while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
