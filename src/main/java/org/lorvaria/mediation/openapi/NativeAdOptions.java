package org.lorvaria.mediation.openapi;

import app.ad.type.AdSize;
import app.state.AdInfo;

/**
 * Options of a native or banner load: the ad size, how many ads, whether video plays muted and
 * the timeout in seconds (0 leaves it to the loader's floor). No option plays video by itself,
 * forces a refresh or retries.
 */
public class NativeAdOptions implements AdInfo {
    private final AdSize size;
    private final int adCount;
    private final boolean muted;
    private final int timeout;

    private NativeAdOptions(Builder builder) {
        size = builder.size;
        adCount = builder.adCount;
        muted = builder.muted;
        timeout = builder.timeout;
    }

    public boolean getAutoPlay() {
        return false;
    }

    public boolean getForceRefresh() {
        return false;
    }

    public AdSize getAdSize() {
        return size;
    }

    /**
     * Always 0, so a failed load is not retried.
     */
    public int getMaxRetry() {
        return 0;
    }

    @Override
    public long getTime() {
        // Seconds to milliseconds; 1000L keeps the product a long, so 30 gives 30000.
        return timeout * 1000L;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isReady() {
        // Tied to getAutoPlay, so always false.
        return getAutoPlay();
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
        /**
         * One ad per load unless set.
         */
        private int adCount = 1;
        private boolean muted;
        /**
         * 0 unless set, which leaves the timeout to the loader's floor.
         */
        private int timeout;

        public Builder(AdSize size) {
            this.size = size;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setTimeout(int seconds) {
            timeout = seconds;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
