/*
 * Immutable options built by the nested builder, holding only the ad size and the mute flag. The
 * rest of the AdInfo contract is answered with constants.
 */
package org.lorvaria.mediation.openapi;

import app.ad.type.AdSize;
import app.state.AdInfo;

/**
 * Options of an interstitial load: the ad size and whether its video plays muted. The timeout is
 * left to the loader's floor.
 */
public class InterstitialAdOptions implements AdInfo {
    private final AdSize size;
    private final boolean muted;

    /**
     * Protected so that the reward options subclass can construct through its own builder, which
     * extends this one.
     */
    protected InterstitialAdOptions(Builder builder) {
        size = builder.size;
        muted = builder.muted;
    }

    public boolean isMuted() {
        return muted;
    }

    @Override
    public long getTime() {
        // Always zero, whereas the native options turn their timeout seconds into milliseconds
        // here.
        return 0;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public AdSize getSize() {
        return size;
    }

    @Override
    public int getType() {
        return 1;
    }

    public static class Builder {
        private final AdSize size;
        private boolean muted;

        public Builder(AdSize size) {
            this.size = size;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public InterstitialAdOptions build() {
            return new InterstitialAdOptions(this);
        }
    }
}
