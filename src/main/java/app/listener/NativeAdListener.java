package app.listener;

import b.ct.AdCallback;
import org.lorvaria.mediation.openapi.InterstitialAd;

/**
 * Load callback specialised to InterstitialAd results.
 */
public interface NativeAdListener extends AdCallback<InterstitialAd> {

}
