/*
 * Public handle for one interstitial unit. Construction builds a loader for the unit, strategy and
 * options and registers this object with it, and load and isLoading pass straight through to that
 * loader. Once a source fills, setWrappedAd takes the interstitial out of the wrapper, and show,
 * isLoaded and isExpired then act on that ad.
 */
package org.lorvaria.mediation.openapi;

import android.content.Context;

import ad.loader.InterstitialAdLoader;
import app.ad.core.Ad;
import app.ad.core.AdLoadListener;
import app.ad.interstitial.AbstractInterstitialAdLoader;
import app.listener.InterstitialListener;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;

/**
 * An interstitial of one unit: loads through the strategy's sources, then shows the ad that
 * filled. Show events go to the event listener.
 */
public class InterstitialAd extends Ad {
    private final InterstitialAdLoader loader;
    /**
     * Null until setWrappedAd runs; while it is null, show does nothing, isLoaded is false and
     * isExpired is true.
     */
    private AbstractInterstitialAdLoader ad;
    private InterstitialListener eventListener;

    public InterstitialAd(Context context, String unitId, String strategy, InterstitialAdOptions options) {
        loader = new InterstitialAdLoader(context, unitId, strategy, options);
        loader.setAd(this);
    }

    public void setAdListener(AdLoadListener<InterstitialAd> listener) {
        loader.setAdListener(listener);
    }

    public void load() {
        loader.load();
    }

    public boolean isLoading() {
        return loader.isLoading();
    }

    public void setWrappedAd(WrappedAd wrappedAd) {
        ad = wrappedAd.interstitialAd;
        // Passes on any listener set before the fill, so setEventListener works whether it is
        // called before or after loading.
        ad.setEventListener(eventListener);
    }

    public void setEventListener(InterstitialListener listener) {
        eventListener = listener;
        if (ad != null) {
            ad.setEventListener(listener);
        }
    }

    public void show() {
        if (ad != null) {
            ad.show();
        }
    }

    public boolean isLoaded() {
        return ad != null && ad.isAdLoaded();
    }

    public boolean isExpired() {
        return ad == null || ad.isExpired();
    }
}
