package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cloud.CloudConfig;
import cloud.TestCloud;
import collector.EventCollector;

import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.teltabex.core.DefaultUserTagConfig;
import org.teltabex.core.SdkFacade;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Test
    public void newChannelInTheUserTagsIsAppliedAfterTheBroadcast() throws Exception {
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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
