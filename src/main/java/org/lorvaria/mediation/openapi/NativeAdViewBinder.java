package org.lorvaria.mediation.openapi;

import android.view.ViewGroup;

/**
 * Where an ad that brings its own view (a banner) is put: the container with the given id under
 * the layout.
 */
public class NativeAdViewBinder {
    public ViewGroup layout;
    /**
     * 0 unless set.
     */
    public int adContainerId;

    public static class Builder {
        private final NativeAdViewBinder binder = new NativeAdViewBinder();

        public Builder(ViewGroup layout) {
            binder.layout = layout;
        }

        public Builder setAdContainerId(int id) {
            // The container is looked up under layout when the ad is prepared, not here.
            binder.adContainerId = id;
            return this;
        }

        public NativeAdViewBinder build() {
            return binder;
        }
    }
}
