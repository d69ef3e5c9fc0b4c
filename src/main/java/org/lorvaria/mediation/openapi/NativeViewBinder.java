/*
 * Plain holder of a layout and the ids of the views a native ad is bound to, filled in by the
 * nested builder. Any id left unset stays 0.
 */
package org.lorvaria.mediation.openapi;

import android.view.ViewGroup;

/**
 * The ids of the views a native ad is bound to, looked up under the root of the ad's layout.
 */
public class NativeViewBinder {
    public ViewGroup layout;
    public int titleId;
    public int textId;
    public int callToActionId;
    public int iconImageId;
    public int adChoiceContainerId;
    public int mediaViewId;
    /**
     * No builder method sets the placement key, so it stays null unless it is assigned directly.
     */
    public String placementKey;

    public static class Builder {
        /**
         * build returns this same instance, so calling setters after build still changes the
         * binder that was already handed out.
         */
        private final NativeViewBinder binder = new NativeViewBinder();

        public Builder(ViewGroup layout) {
            binder.layout = layout;
        }

        public Builder setTitleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder setTextId(int id) {
            binder.textId = id;
            return this;
        }

        public Builder setCallToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder setIconImageId(int id) {
            binder.iconImageId = id;
            return this;
        }

        /**
         * The method name says ViewGroup but the value is stored as adChoiceContainerId, the
         * container for the network's ad-choices logo.
         */
        public Builder setAdChoiceViewGroupId(int id) {
            binder.adChoiceContainerId = id;
            return this;
        }

        public Builder setMediaViewId(int id) {
            binder.mediaViewId = id;
            return this;
        }

        public NativeViewBinder build() {
            return binder;
        }
    }
}
