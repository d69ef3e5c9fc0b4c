package org.lorvaria.mediation.core.wrapperads;

import ad.response.AdResponse;
import app.ad.core.AdErrorCode;

/**
 * The result of one source's load, handed from the adapter listeners to the worker and loader.
 */
public interface WrappedAdListener {
    void onAdLoaded(WrappedAd ad, boolean fromCache);

    /**
     * The failing source is passed along so the listener can tell which one failed.
     */
    void onAdFailed(AdErrorCode error, AdResponse source);

    void onRealRequest(AdResponse source);
}
