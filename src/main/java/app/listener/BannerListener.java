package app.listener;

import app.ad.core.AdLoadListener;
import org.lorvaria.mediation.openapi.BannerAd;

/**
 * Load callback specialised to BannerAd results.
 */
public interface BannerListener extends AdLoadListener<BannerAd> {
}
