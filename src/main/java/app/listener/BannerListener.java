package app.listener;

import app.ad.core.AdLoadListener;
import org.lorvaria.mediation.openapi.NativeAd;

/**
 * Load callback specialised to banner results, which the mediation delivers as NativeAd.
 */
public interface BannerListener extends AdLoadListener<NativeAd> {
}
