package org.galvalor.stark.game.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;

import analytics.dispatch.TestAnalytics;
import app.codec.ByteCodec;
import cloud.TestCloud;
import collector.EventCollector;
import example.GameExample;
import org.cloud.service.LocalCloudProvider;
import org.galvalor.stark.game.ads.config.HulkConfigProp;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.core.AdErrorCode;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final List<String> heard = new ArrayList<>();
    private EventCollector collector;

    @After
    public void tearDown() throws InterruptedException {
        TestAnalytics.reset();
        collector.stop();
    }

    @Test
    public void gameLoadsAndShowsAnInterstitialThroughTheAdapter() throws Exception {
        collector = EventCollector.start();
        LocalCloudProvider cloud = TestCloud.install();
        cloud.put("alex.prop", "server_url", collector.url());
        cloud.put(HulkConfigProp.PROP_FILE, "inter.ad.strategy", "");
        StarkGameAdSDK.initADSDK(RuntimeEnvironment.getApplication());
        InterstitialAd.setAdLoadStatusListener(new AdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                heard.add("loaded");
            }

            @Override
            public void onAdFail(String reason) {
                heard.add(reason);
            }
        });
        InterstitialAd.setAdListener(new GameInterstitialAdListener() {
            @Override
            public void onAdImpressed() {
                heard.add("impressed");
            }

            @Override
            public void onAdClicked() {
                heard.add("clicked");
            }

            @Override
            public void onAdClosed() {
                heard.add("closed");
            }
        });
        // the main activity's creation preloads; with no strategy the load fails with its reason
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(AdErrorCode.AD_STRATEGY_EMPTY.toString(), heard.remove(0));

        cloud.put(HulkConfigProp.PROP_FILE, "inter.ad.strategy", "pl1:game_inter");
        InterstitialAd.loadAd();
        InterstitialAd.loadAd();
        ShadowLooper.idleMainLooper();
        assertEquals("[loadAd:正在请求过程中, loaded]", heard.toString());
        assertTrue(InterstitialAd.isAdReady());

        InterstitialAd.showAd();
        GameExample.clickAndCloseTheAd();
        // it reloads after the close
        assertEquals("[loadAd:正在请求过程中, loaded, impressed, clicked, closed, loaded]", heard.toString());

        // the ad's events reach CloudConfig.logEvent with the request's ids
        assertTrue(TestCloud.statuses.containsAll(Arrays.asList("HulkSDK/84029557", "HulkSDK/84029813", "HulkSDK/84020853")));
        Bundle shown = null;
        for (Bundle bundle : TestCloud.bundles) {
            shown = bundle.containsKey("from_cache_s") ? bundle : shown;
        }
        assertEquals("game_inter", shown.getString("placement_id_s"));
        assertEquals("M-GameV2-Common-Interstitial-0004", shown.getString("adpos_id_s"));
        assertEquals("pl", shown.getString("source_id_s"));

        // and reach the analytics server as events of the HulkSDK module
        TestAnalytics.settle();
        List<String> sent = Arrays.asList("84030325 game_inter", "84029557 game_inter", "84029813 game_inter", "84020853 game_inter");
        for (int i = 0; i < 200 && !hulkEvents().containsAll(sent); i++) {
            Thread.sleep(50);
        }
        assertTrue(hulkEvents().containsAll(sent));
    }

    /** The HulkSDK events the analytics server took, as "id placement". */
    private List<String> hulkEvents() throws Exception {
        List<String> sent = new ArrayList<>();
        for (String body : collector.received()) {
            JSONArray events = new JSONObject(body).optJSONArray("events");
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                byte[] value = ByteCodec.decode(Base64.decode(event.getString("e_v"), Base64.NO_WRAP));
                if ("HulkSDK".equals(event.getString("m_n"))) {
                    sent.add(event.getInt("e_n") + " " + new JSONObject(new String(value, "UTF-8")).optString("placement_id_s"));
                }
            }
        }
        return sent;
    }
}
