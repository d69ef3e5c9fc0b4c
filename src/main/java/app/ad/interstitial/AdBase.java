/*
 * Adds display, click and dismiss bookkeeping for interstitial ads. Each notify method first
 * records the event through the subclass's record hook, then tells the public event listener and
 * an optional inner listener. Display and click take effect once per ad, while dismiss runs on
 * every call.
 */
package app.ad.interstitial;

import app.ad.core.AdCore;

public abstract class AdBase<EventListener extends app.listener.InterstitialListener, Parameter> extends AdCore {
    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.BaseInterstitialAd";
    protected EventListener mEventListener;
    private boolean isDisplayed;
    private boolean isClicked;
    private InnerEventListener mInnerEventListener;

    public void setEventListener(final EventListener listener) {
        mEventListener = listener;
    }

    public void setInnerEventListener(InnerEventListener innerEventListener) {
        this.mInnerEventListener = innerEventListener;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public abstract boolean isDestroyed();

    /**
     * 是否已经显示广告
     */
    public boolean isDisplayed() {
        return isDisplayed;
    }

    /**
     * 是否点击了广告
     */
    public boolean isClicked() {
        return isClicked;
    }

    public abstract boolean isAdLoaded();

    public abstract void show();

    public abstract void destroy();

    /**
     * The early return after the first click means recordClick and both listeners run once per ad;
     * the flag is set only after the callbacks.
     */
    public void notifyAdClicked() {
        if (isClicked == true) {
            return;
        }
        recordClick();
        if (mEventListener != null && !isClicked) {
            mEventListener.onAdClicked();
        }
        if (mInnerEventListener != null && !isClicked) {
            mInnerEventListener.onClicked();
        }
        isClicked = true;
    }

    /**
     * Guarded like clicks: one impression is recorded and announced per ad.
     */
    public void notifyAdDisplayed() {
        if (isDisplayed == true) {
            return;
        }
        recordImp();
        if (mEventListener != null) {
            mEventListener.onAdImpressed();
        }
        if (mInnerEventListener != null) {
            mInnerEventListener.onDisplayed();
        }
        isDisplayed = true;
    }

    /**
     * Has no guard: each call stamps a new dismiss time, overwriting the last, and notifies both
     * listeners again.
     */
    public void notifyAdDismissed() {
        recordDismiss();
        if (mEventListener != null) {
            mEventListener.onAdDismissed();
        }
        if (mInnerEventListener != null) {
            mInnerEventListener.onDismissed();
        }
    }

    public abstract void recordClick();

    public abstract void recordImp();

    public abstract void recordDismiss();

    /**
     * Second listener for internal observers, set separately from the public event listener.
     */
    public static interface InnerEventListener {
        void onDisplayed();

        void onClicked();

        void onDismissed();
    }
}
