/*
 * Checks DeviceIds.getDeviceIds against Robolectric's telephony shadow. Without the phone-state
 * permission the list is empty; with two slots it holds each slot's id in slot order; with one
 * slot it holds the single device id. When the vendor MultiSimTelephonyManager reports one slot
 * id, that id is returned instead of the telephony id. The vendor ids live in a static field, so
 * the second test puts back an empty array in a finally block.
 */
package org.interlaken.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.MultiSimTelephonyManager;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {

    @Test
    public void readsEverySlotOrTheSingleIdAndNothingWithoutPermission() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setPhoneCount(2);
        telephony.setDeviceId(0, "861234567890123");
        telephony.setDeviceId(1, "861234567890131");
        telephony.setReadPhoneStatePermission(false);
        // The per-slot ids are already set, so the empty list shows the permission alone decides.
        assertTrue(DeviceIds.getDeviceIds(app).isEmpty());

        telephony.setReadPhoneStatePermission(true);
        // The ids come back in slot order, 0 then 1.
        assertEquals(Arrays.asList("861234567890123", "861234567890131"), DeviceIds.getDeviceIds(app));

        telephony.setPhoneCount(1);
        // With the phone count at 1, the single-id value is read instead of the per-slot ids set
        // above.
        telephony.setDeviceId("350000000000006");
        assertEquals(Collections.singletonList("350000000000006"), DeviceIds.getDeviceIds(app));
    }

    @Test
    public void vendorMultiSimManagerOfASingleSlotGivesItsId() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setReadPhoneStatePermission(true);
        telephony.setDeviceId("350000000000006");
        // 350000000000006 is also set on the telephony shadow, so the single-element result shows
        // the vendor slot id takes precedence.
        MultiSimTelephonyManager.slotIds = new String[]{"861234567890149"};
        try {
            assertEquals(Collections.singletonList("861234567890149"), DeviceIds.getDeviceIds(app));
        } finally {
            MultiSimTelephonyManager.slotIds = new String[0];
        }
    }
}
