/*
 * Initializes the Hulk mediation SDK once, using the application held by StarkContext, with a
 * fixed list of adapter class names and a timeout of 30, then sends the SDK's ad event logs to
 * CloudConfig under the name "HulkSDK".
 */
package org.galvalor.stark.game.adapter.hulk;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;

import ad.log.AdEventLogger;
import cloud.CloudConfig;
import org.lorvaria.mediation.openapi.HulkOptions;
import org.lorvaria.mediation.openapi.HulkSdk;
import org.galvalor.stark.game.common.StarkContext;

public class HulkSdkInit {

    private static final String TAG = "Stark.Game.HulkSdkInit";
    public static final boolean DEBUG = false;

    /**
     * Does nothing when StarkContext's application or the given context is null, or when the SDK
     * is already initialized. The context is only null-checked; initialization always uses the
     * application.
     */
    public static void checkInit(Context context) {
        final Application application = StarkContext.sApplication;
        if (application != null && context != null) {
            if (!HulkSdk.isInitialized()) {
                // Adapters are passed to the SDK as fully qualified class names, not class
                // references, so this class does not compile against them.
                String[] adapterClassNames = new String[]{
                        "org.lorvaria.mediation.pangolin.adapter.PangolinSplashAd",
                        "org.lorvaria.mediation.pangolin.adapter.PangolinInterstitialAd",
                        "org.lorvaria.mediation.pangolin.adapter.PangolinInterstitialVideoAd",
                        "org.lorvaria.mediation.pangolin.adapter.PangolinNativeFeedAd",
                        "org.lorvaria.mediation.pangolin.adapter.PangolinBannerAd",
                        "org.lorvaria.mediation.pangolin.adapter.PangolinNativeBannerAd",
                        "org.lorvaria.mediation.pangolin.adapter.PangolinRewardAd",
                        "org.lorvaria.mediation.pangolin.adapter.PangolinInterNativeAd",
                        "org.lorvaria.mediation.pangolin.adapter.PangolinBannerExpressAd",
                        "org.lorvaria.mediation.gdtunion.adapter.GDTUnionRewardAd",
                        "org.lorvaria.mediation.gdtunion.adapter.GDTUnionBannerAd",
                        "org.lorvaria.mediation.gdtunion.adapter.GDTUnionNativeAd",
                        "org.lorvaria.mediation.gdtunion.adapter.GDTUnionSplashAd",
                        "org.lorvaria.mediation.baidu.adapter.BaiduInterstitialAd",
                        "org.lorvaria.mediation.baidu.adapter.BaiduSplashAd",
                        "org.lorvaria.mediation.ssp.MeiShuNative"
                };
                HulkOptions hulkOption = new HulkOptions.Builder()
                        .setAdapterClassNames(Arrays.asList(adapterClassNames))
                        .setTimeout(30)
                        .build();
                HulkSdk.init(application, hulkOption);
                // The sink is installed inside the same guard, so only when this call initializes
                // the SDK. Each event is forwarded with its type and bundle unchanged.
                AdEventLogger.setSink(new AdEventLogger.EventSink() {
                    @Override
                    public void logEvent(int type, Bundle bundle) {
                        CloudConfig.logEvent("HulkSDK", type, bundle);
                    }
                });
            }
        }
    }
}
