package org.lorvaria.mediation.core.wrapperads;

import app.reward.RewardAd;
import app.splash.SplashAd;

/**
 * A reward or splash ad that loaded after its request was answered, kept for a pool.
 */
public class StaticAdWrapper extends WrappedAd {
    /**
     * The overload is chosen by the ad's static type; both end in WrappedAd's setters.
     */
    public void setAd(RewardAd ad) {
        setRewardAd(ad);
    }

    public void setAd(SplashAd ad) {
        setSplashAd(ad);
    }
}
