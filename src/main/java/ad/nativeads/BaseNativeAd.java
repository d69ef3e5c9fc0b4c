/*
 * Holds the display fields that native ad implementations share: image and icon URLs, title, text,
 * call to action, media and action types, and format flags. It also forwards impression, click and
 * dislike events to optional listeners. Subclasses fill the fields, bind views in prepare, unbind
 * in clear and release in destroy. Each event method does nothing while its listener is null.
 */
package ad.nativeads;

import android.view.View;

import app.ad.core.AdCore;
import app.ad.type.ActionType;
import app.ad.type.AdMediaType;
import app.listener.AdEventListener;
import app.listener.AdLoadCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class BaseNativeAd extends AdCore {
    private String mainImageUrl;
    /**
     * Defaults to image media and download action until a setter or NativeContentBuilder changes
     * them.
     */
    private AdMediaType adCategory = AdMediaType.AD_TYPE_IMAGE;
    private ActionType adAction = ActionType.TYPE_DOWNLOAD;
    private String iconImageUrl;
    private String callToAction;
    private String title;
    private String text;
    private boolean isNative;
    private boolean isBanner;
    private boolean isPangolinAd;

    private Double starRating;
    private boolean isInstallOffer;

    /**
     * Receives impression and click events. StaticNativeAd keeps a separate listener of its own,
     * alongside this one.
     */
    private AdEventListener mNativeEventListener;
    /**
     * Receives the outcome of the dislike dialog, mapped onto AdLoadCallback's onLoaded and
     * onFailed methods.
     */
    private AdLoadCallback mDislikeListener;

    public final AdEventListener getmNativeEventListener() {
        return this.mNativeEventListener;
    }

    public final void setmNativeEventListener(@org.jetbrains.annotations.Nullable AdEventListener eventListener) {
        this.mNativeEventListener = eventListener;
    }

    public final void setDislikeListener(@Nullable AdLoadCallback dislikeListener) {
        this.mDislikeListener = dislikeListener;
    }

    public final String getMainImageUrl() {
        return this.mainImageUrl;
    }

    public final String getNativeType() {
        return this.mainImageUrl;
    }



    public final void setMainImageUrl(@Nullable String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    @NotNull
    public final AdMediaType getAdCategory() {
        return this.adCategory;
    }

    public final void setAdCategory(@NotNull AdMediaType adCategory) {
        this.adCategory = adCategory;
    }

    @NotNull
    public final ActionType getAdAction() {
        return this.adAction;
    }

    public final void setAdAction(@NotNull ActionType adAction) {
        this.adAction = adAction;
    }

    public final String getIconImageUrl() {
        return this.iconImageUrl;
    }

    public final void setIconImageUrl(@Nullable String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    public final void setCallToAction(@Nullable String callToAction) {
        this.callToAction = callToAction;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }

    public final void setStarRating(@Nullable Double starRating) {
        this.starRating = starRating;
    }

    public final boolean isBanner() {
        return this.isBanner;
    }

    public final boolean isPangolinAd() {
        return this.isPangolinAd;
    }

    public final void setPangolinAd(boolean pangolinAd) {
        this.isPangolinAd = pangolinAd;
    }

    public final void setBanner(boolean banner) {
        this.isBanner = banner;
    }

    public final boolean isNative() {
        return this.isNative;
    }

    public final void setNative(boolean nativeAd) {
        this.isNative = nativeAd;
    }

    public final void setInstallOffer(boolean installOffer) {
        this.isInstallOffer = installOffer;
    }

    /**
     * Binds the ad to the views held by viewHolder; the extra list may be null.
     */
    public abstract void prepare(@NotNull NativeViewHolder viewHolder, @Nullable List views);

    public abstract void clear(@Nullable View view);

    public abstract void destroy();

    /**
     * Has no once-only guard here, so every call reaches the listener; StaticNativeAd's override
     * adds that guard.
     */
    public void notifyAdImpressed() {
        if (this.mNativeEventListener != null) {
            this.mNativeEventListener.onAdImpressed();
        }

    }

    public void notifyAdClicked() {
        if (this.mNativeEventListener != null) {
            this.mNativeEventListener.onAdClicked();
        }

    }

    /**
     * A cancelled dislike dialog is reported through onLoaded of the dislike callback.
     */
    public void dislikeCancel() {
        if (this.mDislikeListener != null) {
            this.mDislikeListener.onLoaded();
        }

    }

    /**
     * A chosen dislike option is reported through onFailed, with position and the non-null value
     * passed through unchanged.
     */
    public void dislikeSelected(int position, @NotNull String value) {
        if (this.mDislikeListener != null) {
            this.mDislikeListener.onFailed(position, value);
        }

    }
}
