/*
 * Checks that SylaTecSDK.initUMeng reads its Umeng keys from the application's manifest meta-data.
 * With an app key that lacks the um_ prefix it throws. With prefixed keys it initializes
 * UMConfigure and PushAgent. The Bundle is installed once into Robolectric's mutable package info,
 * so the keys put later on the same Bundle are what the second call reads.
 */
package org.elviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import cloud.CloudConfig;
import cloud.TestCloud;

import com.sylatec.library.SylaTecSDK;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

// The served Umeng classes are class files of version 51 without stack maps, which the JVM
// verifier refuses; Robolectric's instrumentation rewrites them with frames.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.umeng.", "com.alibaba.", "com.taobao.", "org.android."})
public class UmengInitializerTest {

    @Test
    public void initUMengNeedsAnUmKeyThenStartsUmengAndPushWithTheManifestKeys() {
        TestCloud.install();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Assigning the Bundle itself into the package manager's mutable info lets later putString
        // calls on metaData reach initUMeng without installing it again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        metaData.putString("com.umengX.sdk.appkey", "5f442101d482f341bd0c7510");
        try {
            SylaTecSDK.initUMeng(app);
            fail("a key without the um_ prefix is no key");
        } catch (RuntimeException expected) {
        }

        metaData.putString("com.umengX.sdk.appkey", "um_5f442101d482f341bd0c7510");
        metaData.putString("com.umengX.sdk.msg.secret", "um_0123456789abcdef");
        metaData.putString("com.umengX.sdk.msg.xiaomi_id", "um_2882303761517000000");
        metaData.putString("com.umengX.sdk.msg.xiaomi_secret", "um_5601700000000");
        // Every value carries the um_ prefix. The assertions below show how it is handled: the app
        // key and message secret arrive with it stripped, and the channel is um_ added in front of
        // the cloud channel.
        SylaTecSDK.initUMeng(app);

        assertTrue(UMConfigure.getInitStatus());
        assertEquals("5f442101d482f341bd0c7510", UMConfigure.sAppkey);
        assertEquals("um_" + CloudConfig.getChannel(), UMConfigure.sChannel);
        PushAgent pushAgent = PushAgent.getInstance(app);
        assertEquals("0123456789abcdef", pushAgent.getMessageSecret());
        assertNotNull(pushAgent.getRegisterCallback());
        // The only check on the Xiaomi id and secret is that something was logged under the
        // MiPushRegistar tag.
        assertFalse(ShadowLog.getLogsForTag("MiPushRegistar").isEmpty());
    }
}
