/*
 * Interstitial backend contract in which the five main-activity lifecycle hooks have empty default
 * bodies, so a subclass overrides only the ones it needs. Showing and listener setup stay
 * abstract.
 */
package org.galvalor.stark.game.base;

import android.app.Activity;

import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;

public abstract class BaseInterstitialMediation extends BaseMediation {

    @Override
    public void onMainActivityCreate(Activity mainActivity) {

    }

    @Override
    public void onMainActivityStart(Activity mainActivity) {

    }

    @Override
    public void onMainActivityResume(Activity mainActivity) {

    }

    @Override
    public void onMainActivityPause(Activity mainActivity) {

    }

    @Override
    public void onMainActivityDestroy(Activity mainActivity) {

    }

    /**
     * Reports whether the show was accepted; InterstitialDispatcher ignores this value and returns
     * its own result.
     */
    public abstract boolean showAd();

    public abstract void setAdListener(GameInterstitialAdListener interstitialAdListener);
}
