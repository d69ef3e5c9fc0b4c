package org.lorvaria.mediation.openapi;

import app.ad.type.AdSize;

/**
 * Options of a rewarded video load: the same as an interstitial's, the ad size and whether its
 * video plays muted.
 */
public class RewardAdOptions extends InterstitialAdOptions {
    private RewardAdOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends InterstitialAdOptions.Builder {
        public Builder(AdSize size) {
            super(size);
        }

        @Override
        public Builder setMuted(boolean muted) {
            // Returns this Builder type so a chain ends in the RewardAdOptions-typed build().
            super.setMuted(muted);
            return this;
        }

        @Override
        public RewardAdOptions build() {
            return new RewardAdOptions(this);
        }
    }
}
