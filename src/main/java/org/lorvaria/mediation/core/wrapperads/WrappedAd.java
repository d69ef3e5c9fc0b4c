/*
 * Holds one loaded ad of any format in four public fields, and answers unit id, placement key,
 * validity and expiry from whichever field is set. The fields are checked in the order
 * interstitial, native, reward, then splash. If more than one is set, the first in that order
 * wins, because no setter clears the others.
 */
package org.lorvaria.mediation.core.wrapperads;

import ad.nativeads.StaticNativeAd;
import app.ad.core.AdCore;
import app.ad.interstitial.AbstractInterstitialAdLoader;
import app.reward.RewardAd;
import app.splash.SplashAd;

/**
 * Holds the one ad a source loaded, whatever its format, so the workers and pools can handle all
 * formats alike. Unit id, placement key and validity come from the held ad.
 */
public class WrappedAd extends AdCore {
    public AbstractInterstitialAdLoader interstitialAd;
    public StaticNativeAd nativeAd;
    public RewardAd rewardAd;
    public SplashAd splashAd;

    public void setInterstitialAd(AbstractInterstitialAdLoader ad) {
        interstitialAd = ad;
    }

    public void setNativeAd(StaticNativeAd ad) {
        nativeAd = ad;
    }

    public void setRewardAd(RewardAd ad) {
        rewardAd = ad;
    }

    public void setSplashAd(SplashAd ad) {
        splashAd = ad;
    }

    /**
     * Returns null only when all four fields are null.
     */
    private AdCore held() {
        if (interstitialAd != null) return interstitialAd;
        if (nativeAd != null) return nativeAd;
        if (rewardAd != null) return rewardAd;
        return splashAd;
    }

    public String getUnitId() {
        if (interstitialAd != null) return interstitialAd.getUnitId();
        if (nativeAd != null) return nativeAd.getUnitId();
        if (rewardAd != null) return rewardAd.getUnitId();
        // With nothing held, the unit id is the empty string rather than null; the placement key
        // below does the same.
        return splashAd != null ? splashAd.getUnitId() : "";
    }

    public String getPlacementKey() {
        // The interstitial loader's getter is getPlacementID while the other formats use
        // getPlacementId, and all of them feed the same key.
        if (interstitialAd != null) return interstitialAd.getPlacementID();
        if (nativeAd != null) return nativeAd.getPlacementId();
        if (rewardAd != null) return rewardAd.getPlacementId();
        return splashAd != null ? splashAd.getPlacementId() : "";
    }

    @Override
    public boolean isValidAd() {
        // An empty wrapper counts as invalid here and as expired below.
        return held() != null && held().isValidAd();
    }

    @Override
    public boolean isExpired() {
        return held() == null || held().isExpired();
    }
}
