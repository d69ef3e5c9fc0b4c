package org.lorvaria.mediation.openapi;

/**
 * The ids of the views a native ad is bound to, looked up under the root of the ad's layout.
 */
public class NativeViewBinder {
    public int titleId;
    public int textId;
    public int callToActionId;
    public int iconImageId;
    public int adChoiceContainerId;
    public int mediaViewId;
    public String placementKey;
}
