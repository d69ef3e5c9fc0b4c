/*
 * Reads per-format ad strategy strings from hulk_ad.prop through AutoReloadProps, held as a lazily
 * built singleton that reload can replace. Each getter passes an empty string as its fallback.
 */
package org.galvalor.stark.game.ads.config;

import android.content.Context;

import prop.AutoReloadProps;

// hulk广告策略配置
public class HulkConfigProp extends AutoReloadProps {
    public final static String PROP_FILE = "hulk_ad.prop";
    /**
     * Volatile, so the double-checked getInstance never hands another thread a partly built
     * object.
     */
    private static volatile HulkConfigProp mInstance;

    private final static String REWARD_AD_STRATEGY = "reward.ad.strategy";
    private final static String INTER_AD_STRATEGY = "inter.ad.strategy";
    private final static String BANNER_AD_STRATEGY = "banner.ad.strategy";
    private final static String NATIVE_AD_STRATEGY = "native.ad.strategy";

    private HulkConfigProp(Context context) {
        super(context, PROP_FILE);
    }

    public String getRewardAdStrategy() {
        return get(REWARD_AD_STRATEGY, "");
    }

    public String getInterAdStrategy() {
        return get(INTER_AD_STRATEGY, "");
    }

    public String getBannerAdStrategy() {
        return get(BANNER_AD_STRATEGY, "");
    }

    public String getNativeAdStrategy() {
        return get(NATIVE_AD_STRATEGY, "");
    }

    public static HulkConfigProp getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HulkConfigProp.class) {
                if (mInstance == null) {
                    // Keeps the application context rather than the caller's, so a passed Activity
                    // is not held by the static instance.
                    mInstance = new HulkConfigProp(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Always builds a fresh instance, even when none exists yet. Code that kept the earlier
     * reference keeps reading the old one.
     */
    public static void reload(Context context) {
        synchronized (HulkConfigProp.class) {
            mInstance = new HulkConfigProp(context.getApplicationContext());
        }
    }

}
