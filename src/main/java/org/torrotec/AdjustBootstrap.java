/*
 * Singleton subclass of AdjustBase whose start method passes a null token, so the token is always
 * read from manifest meta-data. Before configuring Adjust, it requests the phone permission and
 * reads the IMEI through the Adjust IMEI module. Its permission check reports whether
 * READ_PHONE_STATE is granted.
 */
package org.torrotec;

import android.content.pm.PackageManager;

import cloud.CloudConfig;
import app.util.PermissionUtils;

import com.adjust.sdk.imei.AdjustImei;

import org.interlaken.device.DeviceIds;

public class AdjustBootstrap extends AdjustBase {
    private static final AdjustBootstrap instance = new AdjustBootstrap();

    private AdjustBootstrap() {
    }

    @Override
    protected void initSdk() {
        DeviceIds.requestPhonePermission(CloudConfig.getContext());
        AdjustImei.readImei();
    }

    @Override
    protected boolean hasPhoneStatePermission() {
        return PermissionUtils.checkSelfPermission(CloudConfig.getContext(), android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void start() {
        instance.startAdjustIfMainPackage(null);
    }
}
