/*
 * Drives LoadRetryStrategy with a cloud-configured interval list for the high-priority reward
 * format. It steps Robolectric's main-looper clock to see when the retry listener fires. With
 * "2,5" the first retry waits 2 minutes and the next waits 5, a load success sets the stage back
 * to the first, and with no active network the retry does not fire. The cloud provider persists
 * for the whole run, so the value is set back to "1" at the end.
 */
package org.galvalor.stark.game.ads.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cloud.CloudConfig;
import cloud.TestCloud;
import org.cloud.service.LocalCloudProvider;
import org.galvalor.stark.game.ads.config.StarkAdCloudProp;
import org.galvalor.stark.game.base.IRetryLoadListener;
import org.galvalor.stark.game.common.StarkContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadRetryStrategyTest {
    private static final String MODULE = "g_trade_game_ad_sdk";
    private static final int REWARD_HIGH = 1000;
    /**
     * Counts listener calls across the whole test. It is a field rather than a local so the lambda
     * can increment it.
     */
    private int retries;

    @Test
    public void retryFiresAfterItsStagedDelayAndIsHeldBackWithNoNetwork() {
        LocalCloudProvider cloud = TestCloud.install();
        Application app = RuntimeEnvironment.getApplication();
        // what StarkGameAdSDK.initADSDK and XalServiceHelper set up
        StarkContext.sContext = app;
        CloudConfig.register(new String[]{MODULE});
        cloud.put(MODULE, StarkAdCloudProp.TRADE_GAME_AD_REWARD_RETRY_HIGH_LOAD_INTERVAL_MIN, "2,5");
        IRetryLoadListener listener = () -> retries++;
        LoadRetryStrategy strategy = new LoadRetryStrategy();

        // first stage: 2 minutes; a second call while one waits adds none
        strategy.startRetryLoad(app, REWARD_HIGH, listener);
        strategy.startRetryLoad(app, REWARD_HIGH, listener);
        // 119 seconds is one second short of the 2-minute stage, so nothing has fired. The next
        // second reaches 120 and fires once.
        assertRetriesAfter(119, 0);
        assertRetriesAfter(1, 1);
        // second stage: 5 minutes
        strategy.startRetryLoad(app, REWARD_HIGH, listener);
        // 299 plus 1 seconds makes the 300 of the 5-minute second stage.
        assertRetriesAfter(299, 1);
        assertRetriesAfter(1, 2);
        // a load success starts the stages over
        strategy.resetConfigAfterLoadSuccess(app, REWARD_HIGH);
        strategy.startRetryLoad(app, REWARD_HIGH, listener);
        // After the reset, the first stage's 120 seconds applies again and brings the count to 3.
        assertRetriesAfter(120, 3);

        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the retry is held: even 600 seconds, longer than either stage,
        // leaves the count at 3.
        shadowOf(manager).setActiveNetworkInfo(null);
        strategy.startRetryLoad(app, REWARD_HIGH, listener);
        assertRetriesAfter(600, 3);

        shadowOf(manager).setActiveNetworkInfo(network);
        // put it back for later tests: the provider lives for the whole run
        cloud.put(MODULE, StarkAdCloudProp.TRADE_GAME_AD_REWARD_RETRY_HIGH_LOAD_INTERVAL_MIN, "1");
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task that falls due in
     * that span, then checks the cumulative retry count.
     */
    private void assertRetriesAfter(long seconds, int expected) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        assertEquals(expected, retries);
    }
}
