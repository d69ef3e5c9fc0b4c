/*
 * Checks AdjustBootstrap.start. It reads the Adjust app token from manifest meta-data, passes a
 * production AdjustConfig to Adjust's activity handler, and starts PhonePermissionActivity. A
 * dynamic proxy installed through AdjustFactory records each handler call and its first argument.
 * From these the test asserts when lifecycle calls are forwarded: with the count starting at 1,
 * nothing reaches the handler until the eighth resume or pause. Last, logByAdjust turns a token
 * into an AdjustEvent passed to the handler.
 */
package org.torrotec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cloud.TestCloud;

import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.sylatec.library.SylaTecSDK;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.interlaken.device.PhonePermissionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdjustBootstrapTest {

    @Test
    public void startStartsAdjustTheCountOfEightReachesItAndLogByAdjustTracks() {
        TestCloud.install();
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("com.adjustX.sdk.appToken", "2fm9gkqubvpc");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // Granted at install on a device; Adjust refuses to start without it.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Adjust's own test hook: the activity handler that Adjust.onCreate starts and that
        // Adjust.onResume/onPause reach.
        List<String> calls = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        AdjustFactory.setActivityHandler((IActivityHandler) Proxy.newProxyInstance(
                IActivityHandler.class.getClassLoader(), new Class<?>[]{IActivityHandler.class},
                (proxy, method, methodArgs) -> {
                    // Records the method name and its first argument, or null when there are none.
                    calls.add(method.getName());
                    args.add(methodArgs == null ? null : methodArgs[0]);
                    // Methods returning boolean get false, because a proxy returning null for a
                    // primitive return type throws NullPointerException.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));

        AdjustBootstrap.start();

        // The first recorded argument belongs to init, the first call the handler receives.
        AdjustConfig config = (AdjustConfig) args.get(0);
        assertEquals("2fm9gkqubvpc", config.appToken);
        assertEquals("production", config.environment);
        // start also launches the permission activity; the shadow's queue of started intents shows
        // which class was started.
        assertEquals(PhonePermissionActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Without READ_PHONE_STATE the count starts at 1 and each resume or pause adds one.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // setup resumed once, taking the count from 1 to 2, and these five steps bring it to 7.
        // Nothing has been forwarded after init yet.
        activity.pause().resume().pause().resume().pause();
        assertEquals(Collections.singletonList("init"), calls);
        // This resume makes the count 8, so it and the following pause are passed on to the
        // handler.
        activity.resume();
        activity.pause();
        assertEquals(Arrays.asList("init", "onResume", "onPause"), calls);

        SylaTecSDK.logByAdjust("f0ob4r");
        // args holds init's config and then the onResume and onPause arguments, so the fourth
        // entry is the argument of the call logByAdjust made.
        assertEquals("f0ob4r", ((AdjustEvent) args.get(3)).eventToken);
    }
}
