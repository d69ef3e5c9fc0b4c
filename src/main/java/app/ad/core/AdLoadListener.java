package app.ad.core;

import ad.response.AdResponse;

/**
 * 广告加载监听
 */
public interface AdLoadListener<T extends Ad> {
    void onAdFail(AdErrorCode errorCode, AdResponse info);
    /**
     * fromCache is true for an ad taken from the cache pool.
     */
    void onAdLoaded(T ad, boolean fromCache);
    void onRealRequest(AdResponse adResponse);
}
