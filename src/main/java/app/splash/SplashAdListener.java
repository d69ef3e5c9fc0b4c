package app.splash;

import app.ad.core.AdErrorCode;
import app.ad.core.AdListener;
import ad.response.AdResponse;

/**
 * load ad listener
 *
 */
public interface SplashAdListener extends AdListener<SplashAd> {

    /**
     * Called when new Ad has been loaded.
     *
     * @param ad The loaded ad.
     */
    void onAdLoaded(final SplashAd ad, boolean isCache);

    /**
     * Called when a Ad load is failed.
     *
     * @param adErrorCode The Error when load is failed.
     */
    @Override
    void onAdFailed(AdErrorCode adErrorCode, AdResponse adResponse);

}
