package org.lorvaria.mediation.openapi;

import app.ad.core.AdLoadListener;

/**
 * Load callback of a NativeAdLoader: the loaded NativeAd, or the failure.
 */
public interface NativeAdListener extends AdLoadListener<NativeAd> {
}
