/*
 * Supplies the two ad server endpoints from stark_config_url.prop, each with a built-in fallback,
 * through a lazily built singleton that reload replaces.
 */
package org.galvalor.stark.game.ads.config;

import android.content.Context;

import prop.AutoReloadProps;

public class StarkUrlConfigProp extends AutoReloadProps {
    private static final String KEY_URL_STARK_STRATEGY = "stark.strategy.url";
    private static final String KEY_URL_STARK_ATHENA = "stark.athene.url";
    public static final String PROP_FILE = "stark_config_url.prop";
    /**
     * Volatile, so the double-checked getInstance publishes only a fully built instance.
     */
    private static volatile StarkUrlConfigProp mInstance;

    private StarkUrlConfigProp(Context context) {
        super(context, PROP_FILE);
    }

    /**
     * Returns the built-in endpoint when the prop file lacks the key. The strategy and offer
     * endpoints use separate keys.
     */
    public String getAdStrategyServerUrl() {
        return get(KEY_URL_STARK_STRATEGY, "https://ads.example/api/policy/getAd");
    }

    public String getAdOfferServerUrl() {
        return get(KEY_URL_STARK_ATHENA, "https://ads.example/api/athene/getAd");
    }

    public static StarkUrlConfigProp getInstance(Context context) {
        if (mInstance == null) {
            synchronized (StarkUrlConfigProp.class) {
                if (mInstance == null) {
                    // Holds the application context so the static instance does not keep a
                    // caller's Activity.
                    mInstance = new StarkUrlConfigProp(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the instance unconditionally, and references obtained earlier keep the old one.
     */
    public static void reload(Context context) {
        synchronized (StarkUrlConfigProp.class) {
            mInstance = new StarkUrlConfigProp(context.getApplicationContext());
        }
    }

}
