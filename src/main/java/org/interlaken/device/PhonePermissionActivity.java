/*
 * A screen that raises the system READ_PHONE_STATE request as soon as it is created and finishes
 * on any answer, so it shows nothing of its own.
 */
package org.interlaken.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;

/**
 * Transparent screen that asks for READ_PHONE_STATE and closes on the answer.
 */
@TargetApi(23)
public class PhonePermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Grant and denial both close the screen.
        finish();
    }
}
