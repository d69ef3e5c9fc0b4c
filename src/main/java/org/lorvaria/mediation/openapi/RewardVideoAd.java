package org.lorvaria.mediation.openapi;

import android.content.Context;

import ad.loader.RewardAdLoader;
import app.ad.core.Ad;
import app.ad.core.AdLoadListener;
import app.listener.RewardListener;
import app.reward.RewardAd;

/**
 * A rewarded video of one unit: loads through the strategy's sources, then shows the ad that
 * filled. Show events and the reward go to the event listener.
 */
public class RewardVideoAd extends Ad {
    private final RewardAdLoader loader;
    private RewardAd ad;
    private RewardListener eventListener;

    public RewardVideoAd(Context context, String unitId, String strategy, RewardAdOptions options) {
        loader = new RewardAdLoader(context, unitId, strategy, options);
        loader.setRewardAd(this);
    }

    public void setAdListener(AdLoadListener<RewardVideoAd> listener) {
        loader.setAdListener(listener);
    }

    public void load() {
        loader.load();
    }

    public boolean isLoading() {
        return loader.isLoading();
    }

    public void bind(RewardAd rewardAd) {
        // Precondition: rewardAd is not null; the listener given earlier is applied at once.
        ad = rewardAd;
        ad.setEventListener(eventListener);
    }

    public void setEventListener(RewardListener listener) {
        eventListener = listener;
        // Before a fill only the field is kept; bind applies it later.
        if (ad != null) {
            ad.setEventListener(listener);
        }
    }

    public void show() {
        // Before a fill, show does nothing.
        if (ad != null) {
            ad.show();
        }
    }

    /**
     * False until bind, then whatever the bound ad reports.
     */
    public boolean isAdLoaded() {
        return ad != null && ad.isAdLoaded();
    }
}
