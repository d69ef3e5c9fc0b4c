/*
 * Lazily created singleton that reads native call-to-action settings from hulk_native_cta_c.prop,
 * passing a fallback value with each key.
 */
package app.config;

import android.content.Context;

import prop.PropsNoCache;

public class NativeCtaConfig extends PropsNoCache {
    private static NativeCtaConfig instance = null;

    /**
     * Only the application context is kept, so no activity is held by the process-wide instance.
     */
    public static NativeCtaConfig getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NativeCtaConfig.class) {
                if (instance == null) {
                    instance = new NativeCtaConfig(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private NativeCtaConfig(Context context) {
        super(context, "hulk_native_cta_c.prop");
    }

    public String getSource() {
        // Both this and the cta.type fallback are comma-separated lists.
        return get("source", "pl,tx");
    }

    public String getCtaType() {
        return get("cta.type", "1,2,3,4,5");
    }

    public String getPid() {
        return get("c.pid", "");
    }
}
