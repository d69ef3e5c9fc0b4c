/*
 * Native-ad backend contract that reuses the banner event listener type and adds a parameterless
 * show with a success flag, plus hiding.
 */
package org.galvalor.stark.game.base;

import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;

public abstract class BaseNativeMediation extends BaseMediation {

    public abstract void setAdEventListener(GameBannerEventAdListener adEventListener);

    public abstract boolean showAd();

    public abstract void hideAd();

}
