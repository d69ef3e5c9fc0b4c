/*
 * Generic splash base over AdCore that holds the event listener and the displayed and clicked
 * flags. Its notify methods turn ad-network callbacks into listener events plus tracking calls to
 * the abstract record methods. Click and display fire at most once per instance. Skip and
 * time-over can fire any number of times, and each call records a dismiss.
 */
package app.splash;

import app.listener.SplashListener;

import app.ad.core.AdCore;

/**
 * A base class for splash ad
 *
 *
 */
public abstract class SplashAdBase<EventListener extends SplashListener, Parameter> extends AdCore {

    private static final String TAG = "Hulk.BaseSplashAd";
    private static final boolean DEBUG = false;
    protected EventListener mEventListener;
    private boolean isDisplayed;
    private boolean isClicked;

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public abstract void show();

    public abstract boolean isAdLoaded();

    public abstract boolean isDestroyed();

    public abstract void destroy();

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public boolean isClicked() {
        return isClicked;
    }


    /**
     * The tracking record runs before the listener callback, and the listener may be null, in
     * which case only the record happens.
     */
    public void notifyAdClicked() {


        //防止多次被调用
        if (!isClicked) {
            isClicked = true;
            recordClick();
            if (mEventListener != null) {
                mEventListener.onAdClicked();
            }
        }


    }

    public void notifyAdDisplayed() {

        if (!isDisplayed) {
            isDisplayed = true;
            recordImp();
            if (mEventListener != null) {
                mEventListener.onAdImpressed();
            }
        }
    }

    /**
     * There is no guard here, so each call notifies the listener and records a dismiss after it.
     */
    public void notifyAdSkip() {
        if (mEventListener != null) {
            mEventListener.onAdSkipped();
        }

        recordDismiss();
    }

    /**
     * Reports the splash countdown ending through onAdTimeout and is not guarded, so each call
     * records a dismiss.
     */
    public void notifyAdTimeOver() {

        if (mEventListener != null) {
            mEventListener.onAdTimeout();
        }

        recordDismiss();
    }

    public abstract void recordImp();

    public abstract void recordClick();

    public abstract void recordDismiss();
}
