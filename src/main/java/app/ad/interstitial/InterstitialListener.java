/*
 * Interstitial callbacks: a successful load hands over the loader itself, and isCacheAd is false
 * when AbstractInterstitialAdLoader delivers it directly.
 */
package app.ad.interstitial;

import ad.response.AdResponse;
import app.ad.core.AdErrorCode;
import app.ad.core.AdListener;

public interface InterstitialListener extends AdListener<AbstractInterstitialAdLoader> {
    void onAdLoaded(AbstractInterstitialAdLoader adLoaderBase, boolean isCacheAd);
    @Override
    void onAdFailed(AdErrorCode errorCode, AdResponse info);
}
