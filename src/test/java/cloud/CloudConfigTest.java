/*
 * Checks under Robolectric how the cloud config layer reads its values. It covers the context and
 * client id handed over by the core install, prop values that come first from the packaged asset
 * and then from the provider, reload callbacks on a props subclass, module attributes and their
 * listeners, and status Bundles and events reaching the registered status listener. Every test but
 * the first goes through TestCloud.install. That sets up one provider and one listener for the
 * whole run, so a value a test puts into the provider stays there for later tests.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import core.app.SdkCore;
import org.cloud.service.LocalCloudProvider;
import org.galvalor.stark.game.ads.config.HulkConfigProp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import prop.AutoReloadProps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CloudConfigTest {

    @Test
    public void installGivesTheCloudConfigItsContextAndAKeptClientId() {
        Application app = RuntimeEnvironment.getApplication();
        // After install, the config must give back the very Application passed here and a
        // 32-character client id equal to the one the core reports.
        SdkCore.install(app, 7, "1.7", false, app.getPackageName(), 0, 0);
        assertSame(app, CloudConfig.getContext());
        String clientId = CloudConfig.getClientId();
        assertEquals(32, clientId.length());
        assertEquals(clientId, SdkCore.getClientId());
    }

    @Test
    public void propValueComesFromTheShippedAssetThenFromTheProvider() {
        LocalCloudProvider cloud = TestCloud.install();
        HulkConfigProp prop = HulkConfigProp.getInstance(RuntimeEnvironment.getApplication());
        // Before the provider holds the key, the value read is the one the packaged file gives.
        assertEquals("pl1:game_inter", prop.getInterAdStrategy());

        // A put changes what the same prop instance returns on its next read, with no new instance
        // and no looper idle in between.
        cloud.put(HulkConfigProp.PROP_FILE, "inter.ad.strategy", "pl1:from_cloud");
        assertEquals("pl1:from_cloud", prop.getInterAdStrategy());
        // the provider lives for the whole run: give the shipped value back for later tests
        cloud.put(HulkConfigProp.PROP_FILE, "inter.ad.strategy", "pl1:game_inter");
    }

    /**
     * Counts onReload calls, so the test can see that the base class was told of a change to its
     * file.
     */
    static class CountingProp extends AutoReloadProps {
        int reloads;

        CountingProp(Context context, String prop) {
            super(context, prop);
        }

        @Override
        protected void onReload() {
            reloads++;
        }
    }

    @Test
    public void fileListenerIsToldOfAChangeThroughBasicProp() {
        LocalCloudProvider cloud = TestCloud.install();
        CountingProp prop = new CountingProp(RuntimeEnvironment.getApplication(), "counting.prop");
        // The provider has no n in counting.prop yet, so getInt returns the default 5.
        assertEquals(5, prop.getInt("n", 5));

        cloud.put("counting.prop", "n", "9");
        // The queued main-looper work is run before the checks, so the reload count and the new
        // value are read only after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prop.reloads);
        assertEquals(9, prop.getInt("n", 5));
    }

    @Test
    public void moduleAttributeIsReadAndItsListenerTold() {
        LocalCloudProvider cloud = TestCloud.install();
        final List<String> heard = new ArrayList<>();
        // test_module is registered before the listener is added; until the provider holds level,
        // get returns the default 1.
        CloudConfig.register(new String[]{"test_module"});
        CloudConfig.registerAttrListener(new CloudConfig.CloudAttributeListener() {
            @Override
            public void onCloudAttributeUpdated(String module, Map<String, String> attrs) {
                heard.add(module + ":" + attrs.get("level"));
            }
        }, new String[]{"test_module"});
        assertEquals(1, CloudConfig.get("level", 1));

        cloud.put("test_module", "level", "3");
        assertEquals(3, CloudConfig.get("level", 1));
        assertEquals("3", CloudConfig.getAttribute("level", "1"));
        // The listener heard the one change, as module name and the new level.
        assertEquals("[test_module:3]", heard.toString());

        cloud.put("test_module", "level", "high");
        // "high" does not parse as an int, so get falls back to the default 1.
        assertEquals(1, CloudConfig.get("level", 1));
        cloud.put("other_module", "speed", "2");
        // speed is put into a module that was never registered, so get keeps the default 0.
        assertEquals(0, CloudConfig.get("speed", 0));
    }

    @Test
    public void statusCollectorsAndEventsReachTheStatusListener() {
        TestCloud.install();
        // The observer adds probe_s to the status Bundle; registering a module afterwards sends a
        // status whose latest Bundle carries it.
        CloudConfig.registerStatusObserver((bundle, context) -> bundle.putString("probe_s", "on"));
        CloudConfig.register(new String[]{"status_module"});
        Bundle status = TestCloud.bundles.get(TestCloud.bundles.size() - 1);
        assertEquals("on", status.getString("probe_s"));

        Bundle event = new Bundle();
        // The event reaches the listener as "tag/type", and the caller's own Bundle object is
        // passed on, hence assertSame.
        CloudConfig.logEvent("HulkSDK", 3, event);
        assertTrue(TestCloud.statuses.contains("HulkSDK/3"));
        assertSame(event, TestCloud.bundles.get(TestCloud.bundles.size() - 1));
    }
}
