/*
 * Polls ShumengIdProvider for an id. Once it returns one, it sets a stored flag and records the
 * shumeng action. A change to the device_id key in the package-named preferences runs the check
 * again.
 */
package app.tracking;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cloud.CloudConfig;
import app.device.DeviceInfo;
import app.shumeng.ShumengIdProvider;

public class ShumengIdWatcher extends PrefsConditionWatcher implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    ShumengIdWatcher() {}

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null && key.equals("device_id")) {
            runCheck();
        }
    }

    @Override
    protected void performAction() {
        // Up to six tries: each empty id sleeps one second, so a run that finds nothing waits
        // about six seconds before the next trigger.
        int count = 6;
        while (count > 0) {
            --count;
            if (isConditionMet()) {
                break;
            }

            final String id = ShumengIdProvider.getId(CloudConfig.getContext());
            if (TextUtils.isEmpty(id)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {}
                continue;
            }

            DeviceInfo.putLong("nrf_act_has_shumeng_id", 1);
            Tracker.recordActionData("shumeng_poll_bn", "");
            break;
        }
    }

    @Override
    protected boolean isConditionMet() {
        return DeviceInfo.isFlagSet("nrf_act_has_shumeng_id");
    }

    @Override
    protected String getPrefsName() {
        return CloudConfig.getContext().getPackageName() + "";
    }
}
