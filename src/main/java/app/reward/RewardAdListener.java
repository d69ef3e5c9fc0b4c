package app.reward;

import app.ad.core.AdErrorCode;
import app.ad.core.AdListener;
import ad.response.AdResponse;

/**
 * load ad listener
 *
 */
public interface RewardAdListener extends AdListener<RewardAd> {

    /**
     * Called when new Ad has been loaded.
     *
     * @param ad The loaded ad.
     */
    void onAdLoaded(final RewardAd ad,boolean isCache);

    /**
     * Called when a Ad load is failed.
     *
     * @param adErrorCode The Error when load is failed.
     */
    @Override
    void onAdFailed(AdErrorCode adErrorCode, AdResponse adResponse);

}
