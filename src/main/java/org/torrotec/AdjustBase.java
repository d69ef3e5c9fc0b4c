/*
 * Starts the Adjust attribution SDK in production mode, but only in the process whose name equals
 * the package name. The app token comes from the caller or, when empty, from manifest meta-data.
 * startAdjust runs the initSdk hook, builds an AdjustConfig with an 8 second start delay and
 * background sending, and tags sessions with the client id. It then registers activity callbacks
 * that forward resume and pause events to Adjust. Subclasses override initSdk and
 * hasPhoneStatePermission; here initSdk does nothing and the permission check always passes.
 */
package org.torrotec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cloud.CloudConfig;
import app.util.ProcessUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;

@SuppressWarnings("WeakerAccess")
class AdjustBase {
    /**
     * Returns null when the package lookup fails or there is no meta-data bundle, and an empty
     * string when the key is absent. Unlike UmengConfig, the value is used as it is, with no
     * prefix removed.
     */
    private String readAppToken() {
        String appToken = null;
        try {
            Context context = CloudConfig.getContext();
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (info != null) {
                Bundle bundle = info.applicationInfo.metaData;
                if (bundle != null) {
                    appToken = bundle.getString("com.adjustX.sdk.appToken", "");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Ignore
        }

        return appToken;
    }

    protected void initSdk() {
    }

    protected boolean hasPhoneStatePermission() {
        return true;
    }

    void startAdjust(String appToken, boolean debug) {
        final String adjustEnvironment = debug ? "sandbox"
                : "production";

        initSdk();

        AdjustConfig adjustConfig =
                new AdjustConfig(CloudConfig.getContext(),
                        appToken,
                        adjustEnvironment);
        // The start is delayed by 8 seconds, and events may be sent while the app is in the
        // background.
        adjustConfig.setDelayStart(8d);
        adjustConfig.setSendInBackground(true);

        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.i("adjW", "adjust success  cam=" + attribution.campaign + ";adId=" + attribution.adid);
            }
        });

        Adjust.addSessionCallbackParameter("xclient_id", CloudConfig.getClientId());

        Adjust.onCreate(adjustConfig);

        CloudConfig.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Starts at 1. While the permission check fails, each resume or pause adds one, so
            // Adjust.onResume and onPause are skipped until the seventh such event brings the
            // counter to 8. As soon as the permission is granted, the counter jumps straight to 8.
            private int activityCounter = 1;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (hasPhoneStatePermission()) {
                    activityCounter = 8;
                } else {
                    activityCounter++;
                }

                if (activityCounter >= 8) {
                    Adjust.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (hasPhoneStatePermission()) {
                    activityCounter = 8;
                } else {
                    activityCounter++;
                }

                if (activityCounter >= 8) {
                    Adjust.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    void startAdjustIfMainPackage(String appToken) {
        String packageName = CloudConfig.getContext().getPackageName();
        // Secondary processes of the same app never start Adjust.
        if (ProcessUtils.getProcessName().equalsIgnoreCase(packageName)) {
            if (TextUtils.isEmpty(appToken)) {
                appToken = readAppToken();
            }

            startAdjust(appToken, false);
        }
    }
}
