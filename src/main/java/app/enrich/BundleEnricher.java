/*
 * Checks whether a parcelled SendData record in an incoming Bundle is due, and if so enriches the
 * event manager's extras Bundle and hands it to the batch sender. checkAndSend runs the gates and
 * reads the stored attempt, mode and last-send time. fillAndSend stamps a new send time and adds
 * server URLs, metadata, two package versions and the experiment flag. Its send callback then
 * records the outcome in shared preferences.
 */
package app.enrich;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.common.ReportOptions;
import sdk.prefs.SpUtil;
import core.app.SdkCore;
import sdk.report.EventReporter;
import app.core.ServerSettings;
import analytics.dispatch.EventManager;
import sdk.check.EventGuard;
import app.policy.UploadPolicy;
import app.sender.BatchSender;
import app.util.ExtraInfo;
import org.alex.analytics.AnalyticsLoggerFactory;
import org.alex.analytics.biz.core.domain.SendData;

import java.util.Map;

public class BundleEnricher{

    protected void checkAndSend(Bundle bundle, EventManager eventManager) {
        if (!UploadPolicy.isAllowed(SdkCore.getContext()) || bundle == null) {
            return;
        }
        if (!bundle.containsKey("")) {
            return;
        }
        // A blocked guard is reported with code 7 and stops here, before any preference is read or
        // written.
        if (EventGuard.isBlocked(eventManager.getConfig().getSettings())) {
            EventReporter.report(7);
            return;
        }

        SendData sendData = bundle.getParcelable("");
        SharedPreferences sp = SpUtil.getPreferences();
        int attempt = sp.getInt("", 0);
        int mode = sp.getInt("", 0);
        ServerSettings config = eventManager.getConfig().getSettings();
        // Elapsed time is wall-clock now minus the stored last-send time, which defaults to 0. A
        // first run therefore passes the full current epoch millis, and a clock set backwards
        // yields a negative value.
        if (sendData == null || !sendData.shouldSend(System.currentTimeMillis() - sp.getLong("", 0L), attempt, mode)) {
            return;
        }
        fillAndSend(eventManager, sp, attempt, config);

    }

    private void fillAndSend(EventManager eventManager, SharedPreferences prefs, int attempt, ServerSettings config) {
        final SharedPreferences.Editor editor = prefs.edit();
        // The send time is stamped before anything else, so an empty extras Bundle or a failed
        // send still advances it and throttles the next check.
        editor.putLong("", System.currentTimeMillis());

        Bundle extras = eventManager.getConfig().getExtras();
        if (extras == null || extras.size() <= 0) {
            editor.apply();
            return;
        }

        if (config != null && ReportOptions.isAdServerEnabled(SdkCore.getContext())) {
            extras.putString("", config.getAdvertisementServerUrl());
            extras.putString("product_url", config.getServerUrl());
        }

        extras.putString("alex_version", "");
        if (ReportOptions.isMetadataEnabled(SdkCore.getContext())) {
            for (Map.Entry<String, String> entry : ExtraInfo.getValues().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                extras.putString(key + "", value);
            }
        }

        if (ReportOptions.isVersionInfoEnabled(SdkCore.getContext())) {
            try {
                PackageManager pm = SdkCore.getContext().getPackageManager();
                // Both lookups run before either value is stored, so if one package is missing,
                // the thrown exception skips both entries.
                PackageInfo sgVersion = pm.getPackageInfo("com.google.android.gms", 0);
                PackageInfo spVersion = pm.getPackageInfo("com.android.vending", 0);
                extras.putString("gms_version", sgVersion.versionName);
                extras.putString("gp_version", spVersion.versionName);
            } catch (Throwable ignore) {
            }
        }

        extras.putBoolean("exp_plan", AnalyticsLoggerFactory.isExpPlan());

        eventManager.getBatchSender().sendBatch(extras, config, new BatchSender.BatchCallback() {
            @Override
            public void onResult(int result) {
                if (result == 0) {
                    // 发送成功：清零重试计数，记录发送次数
                    SpUtil.putInt("", 0, editor);
                    SpUtil.putInt("", prefs.getInt("", 0) + 1, editor);
                } else {
                    // 发送失败：进入下一阶段重试
                    SpUtil.putInt("", attempt + 1, editor);
                }
                editor.apply();
            }
        });
        // Persists the new send time at once, without waiting for the callback, which applies the
        // same editor again with its counter changes.
        editor.apply();
    }
}
