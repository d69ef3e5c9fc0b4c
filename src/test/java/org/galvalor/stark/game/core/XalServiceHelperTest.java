/*
 * Checks that XalServiceHelper, after init, passes changes to the SanKS12 key of the
 * g_trade_game_ad_sdk module to its remote-update listener and ignores the same key in other
 * modules. Empty and non-numeric values reach the listener as 4. It also reads the last status
 * Bundle that TestCloud captured to confirm the interstitial switch is reported as enabled.
 */
package org.galvalor.stark.game.core;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import cloud.TestCloud;
import org.cloud.service.LocalCloudProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XalServiceHelperTest {

    @Test
    public void strategyChangeOfItsModuleIsHeardAndStatusIsCollected() {
        LocalCloudProvider cloud = TestCloud.install();
        final List<Integer> heard = new ArrayList<>();
        XalServiceHelper helper = new XalServiceHelper(RuntimeEnvironment.getApplication());
        helper.init();
        // The listener is set after init, yet it hears every matching put made afterwards.
        helper.setRemoteUpdateListener(heard::add);

        cloud.put("g_trade_game_ad_sdk", "SanKS12", "1");
        cloud.put("other_module", "SanKS12", "2");
        // Only the first put is heard; the one for other_module adds nothing.
        assertEquals("[1]", heard.toString());
        // an empty or non-numeric value is heard as the strategy it reads as: the default, 4
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "");
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "1");
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "x");
        assertEquals("[1, 4, 1, 4]", heard.toString());

        // The most recent captured Bundle is taken, so it reflects the state after the last put.
        Bundle status = TestCloud.bundles.get(TestCloud.bundles.size() - 1);
        assertEquals("true", status.getString("game_ad_interstitial_enable_s"));
        // put it back for later tests: the provider lives for the whole run
        cloud.put("g_trade_game_ad_sdk", "SanKS12", "4");
    }
}
