/*
 * Checks that the session ids are kept across calls, and that turning personalised ads off flips
 * psrs from "1" to "0", gives a new psri, and keeps that new set on later calls.
 */
package cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.sylatec.library.SylaTecSDK;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceSessionIdsTest {

    @Test
    public void sessionIdIsKeptAndMadeAnewWhenThePersonalisedSwitchChanges() {
        TestCloud.install();
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> on = DeviceSessionIds.getSessionIds(context);
        assertEquals("1", on.get("psrs"));
        assertEquals(on, DeviceSessionIds.getSessionIds(context));

        // Personalised ads start enabled, so this is the change that must renew the ids.
        SylaTecSDK.setPersonalizedAdAgree(false);
        Map<String, String> off = DeviceSessionIds.getSessionIds(context);
        assertEquals("0", off.get("psrs"));
        assertNotEquals(on.get("psri"), off.get("psri"));
        assertEquals(off, DeviceSessionIds.getSessionIds(context));
    }
}
