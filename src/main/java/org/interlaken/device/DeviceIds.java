package org.interlaken.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sim.MsimIds;
import sim.MtkSimIds;
import sim.MultiSimFallback;
import sim.SimCounter;

/**
 * The phone ids (IMEI/MEID) of the device's SIM slots.
 */
public final class DeviceIds {
    private DeviceIds() {
    }

    /**
     * Ids from the first multi-SIM reader that gives any (stock Android, Qualcomm, MediaTek, then
     * vendor MultiSim), else the single id. Empty ids are dropped; the list is empty when the ids
     * can't be read, as without READ_PHONE_STATE.
     */
    public static List<String> getDeviceIds(Context context) {
        // At most one reader fills this list: each later reader runs only while it is still empty.
        List<String> ids = new ArrayList<>();
        try {
            SimCounter simCounter = new SimCounter(context);
            if (simCounter.hasMultiSim()) {
                addIds(ids, simCounter.getDeviceIds());
            }
            MsimIds msimIds = new MsimIds(context);
            if (ids.isEmpty() && msimIds.hasMultiSim()) {
                addIds(ids, msimIds.getDeviceIds());
            }
            MtkSimIds mtkSimIds = new MtkSimIds(context);
            if (ids.isEmpty() && mtkSimIds.hasSim()) {
                addIds(ids, mtkSimIds.getDeviceIds());
            }
            // Reached only when no chip-specific reader gave a non-empty id.
            MultiSimFallback fallback = new MultiSimFallback();
            if (ids.isEmpty() && fallback.hasAnySim()) {
                addIds(ids, fallback.getDeviceIds());
            }
            // Last resort is the single id of the default slot; a null or empty id there adds
            // nothing.
            if (ids.isEmpty()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    addIds(ids, Collections.singletonList(telephonyManager.getDeviceId()));
                }
            }
        } catch (SecurityException e) {
            // No READ_PHONE_STATE, or API 29+ where only privileged apps may read the ids.
        }
        // Never null; ids added before a SecurityException are kept.
        return ids;
    }

    /**
     * A null list, and null or empty ids in it, add nothing; duplicates are kept.
     */
    private static void addIds(List<String> ids, List<String> read) {
        if (read != null) {
            for (String id : read) {
                if (!TextUtils.isEmpty(id)) {
                    ids.add(id);
                }
            }
        }
    }

    /**
     * Asks the user for READ_PHONE_STATE through PhonePermissionActivity, unless it is granted or
     * the platform grants it at install (below M).
     */
    public static void requestPhonePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PermissionUtils.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // NEW_TASK lets a non-activity context, such as the application, start this screen.
            context.startActivity(new Intent(context, PhonePermissionActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
