/*
 * Common root for the banner, interstitial, native and rewarded backend contracts. It joins the
 * main-activity lifecycle hooks with context and activity setup, loading, a readiness check and
 * load-listener registration.
 */
package org.galvalor.stark.game.base;

import android.app.Activity;
import android.content.Context;

import org.galvalor.stark.game.ads.listener.AdLoadListener;

public abstract class BaseMediation implements MediationLifecycle {

    public abstract void init(Context context);

    public abstract void initWithActivity(Activity activity);

    public abstract void loadAd(Activity activity);

    public abstract boolean isAdReady();

    public abstract void setAdLoaderListener(AdLoadListener adLoaderListener);

}
