/*
 * Waits for a phone id list from the device config. Once one is present, it sets a stored flag and
 * records the device action. A change to the phone id preference runs the check again.
 */
package app.tracking;

import android.content.SharedPreferences;

import app.common.PhoneIdStore;
import app.device.DeviceInfo;

import cloud.CloudConfig;

import java.util.List;

public class PhoneIdWatcher extends PrefsConditionWatcher implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = PhoneIdWatcher.class.getName();

    PhoneIdWatcher() {}

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null && key.equals(PhoneIdStore.KEY_PHONE_ID)) {
            runCheck();
        }
    }

    @Override
    protected void performAction() {
        // Up to three tries one second apart: a null or empty list sleeps and retries, and an
        // interrupt only ends that sleep early.
        int count = 3;
        while (count > 0) {
            --count;
            if (isConditionMet()) {
                break;
            }

            List<String> deviceIds = Tracker.getInstance().getConfig().getPhoneIdList();
            if (deviceIds == null || deviceIds.isEmpty()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {}
                continue;
            }

            // The flag is stored before recording, so later checks count the condition as met.
            DeviceInfo.putLong("nrf_act_has_device_id", 1);
            Tracker.recordActionData(Constants.DEVICE_ACTION, "");
            break;
        }
    }

    @Override
    protected boolean isConditionMet() {
        return DeviceInfo.isFlagSet("nrf_act_has_device_id");
    }

    @Override
    protected String getPrefsName() {
        return PhoneIdStore.getPrefsName(CloudConfig.getContext());
    }
}
