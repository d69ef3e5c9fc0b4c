/*
 * Connects the game ad module to CloudConfig. init registers a status observer that copies the
 * current StarkAdCloudProp settings into a Bundle, registers the module name, and listens for
 * attribute updates. When an update for this module has the key "SanKS12", its value is parsed to
 * an int and handed to the RemoteUpdateListener. An update that arrives while no listener is set
 * is dropped, so the listener should be set before init. The constructor ignores its context.
 */
package org.galvalor.stark.game.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cloud.CloudConfig;
import prop.PropsRegistry;

import java.util.Map;

import org.galvalor.stark.game.ads.config.StarkAdCloudProp;

public class XalServiceHelper {

    private static final String TAG = "Stark.Game.XalServiceHelper";
    private static final boolean DEBUG = false;

    /**
     * The same name is used to register the module and to filter callbacks, so both must stay
     * equal.
     */
    private static final String GAME_STARK_MODULE_NAME = "g_trade_game_ad_sdk";

    public XalServiceHelper(Context context) {

    }

    public void init() {
        // The status observer is registered before the module itself.
        AlexLibrarySupply.registerAlex();
        CloudConfig.register(new String[]{
                GAME_STARK_MODULE_NAME
        });

        CloudConfig.registerAttrListener(new CloudConfig.CloudAttributeListener() {
            @Override
            public void onCloudAttributeUpdated(String moduleName, Map<String, String> attrs) {
                // The isEmpty check handles a null or empty name before equals; callbacks for any
                // other module are ignored.
                if(!TextUtils.isEmpty(moduleName) && moduleName.equals(GAME_STARK_MODULE_NAME)) {

                    // Map keys are unique, so the matching key is handled at most once per
                    // callback.
                    for(Map.Entry<String, String> item : attrs.entrySet()) {
                        // An empty, null or non-numeric value is taken as StarkAdCloudProp
                        // reads it: its default strategy.
                        if (item.getKey().equals("SanKS12")) {
                            int mediationType;
                            try {
                                // For example "3" gives 3; "abc" throws and falls back to the
                                // current selected strategy.
                                mediationType = Integer.parseInt(item.getValue());
                            } catch (NumberFormatException e) {
                                mediationType = StarkAdCloudProp.getInstance().getSelectSDKStratergy();
                            }
                            onMediationTypeUpdated(mediationType);
                        }
                    }

                }
            }
        }, new String[]{GAME_STARK_MODULE_NAME});
    }

    /**
     * Only one listener is held; setting another replaces it, and null turns forwarding off.
     */
    private RemoteUpdateListener mRemoteUpdateListener;

    public interface RemoteUpdateListener {
        void onRemoteTypeUpdate(int mediationType);
    }

    public void setRemoteUpdateListener(RemoteUpdateListener remoteUpdateListener) {
        mRemoteUpdateListener = remoteUpdateListener;
    }

    // Forwards the remotely configured mediation type to the registered listener.
    private void onMediationTypeUpdated(int mediationType) {
        if (mRemoteUpdateListener != null) {
            mRemoteUpdateListener.onRemoteTypeUpdate(mediationType);
        }

    }

    /**
     * Every value is read when collection happens, so the Bundle reflects the latest cloud
     * settings, each stored as a string.
     */
    static class AlexStatusLogger implements PropsRegistry.CollectStatusListener {

        @Override
        public void onCollectStatus(Bundle bundle, Context context) {

            bundle.putString("game_select_sdk_strategy_s", String.valueOf(StarkAdCloudProp.getInstance().getSelectSDKStratergy()));
            bundle.putString("game_ad_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isGameAdEnable()));

            bundle.putString("game_ad_reward_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isRewardAdEnable()));
            bundle.putString("game_ad_reward_high_cache_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isRewardHighAdEnable()));
            bundle.putString("game_ad_reward_high_retry_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isRewardHighAdRetryEnable()));
            bundle.putString("game_ad_reward_low_retry_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isRewardLowAdRetryEnable()));

            bundle.putString("game_ad_interstitial_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isInterstitialAdEnable()));
            bundle.putString("game_ad_interstitial_high_cache_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isInterstitialHighAdEnable()));
            bundle.putString("game_ad_interstitial_high_retry_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isInterstitialHighAdRetryEnable()));
            bundle.putString("game_ad_interstitial_low_retry_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isInterstitialLowAdRetryEnable()));

            bundle.putString("game_ad_native_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isNativeAdEnable()));
            bundle.putString("game_ad_banner_enable_s", String.valueOf(StarkAdCloudProp.getInstance().isBannerAdEnable()));

        }
    }

    /**
     * Wraps observer registration; init calls it first.
     */
    static class AlexLibrarySupply {

        public static void registerAlex() {
            CloudConfig.registerStatusObserver(new AlexStatusLogger());
        }
    }
}
