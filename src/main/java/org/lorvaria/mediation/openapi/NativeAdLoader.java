package org.lorvaria.mediation.openapi;

import android.content.Context;

/**
 * Loads native and banner ads of one unit through the strategy's sources; the result reaches
 * the listener set with setAdListener as a NativeAd.
 */
public class NativeAdLoader extends ad.loader.NativeAdLoader {
    public NativeAdLoader(Context context, String unitId, String strategy, NativeAdOptions options) {
        super(context, unitId, strategy, options);
    }

    /**
     * Delegates to the inherited state unchanged.
     */
    public boolean isLoading() {
        return super.isLoading();
    }
}
