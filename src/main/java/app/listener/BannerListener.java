package app.listener;

import b.ct.AdCallback;
import org.lorvaria.mediation.openapi.BannerAd;

/**
 * Load callback specialised to BannerAd results.
 */
public interface BannerListener extends AdCallback<BannerAd> {
}
