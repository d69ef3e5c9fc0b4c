/*
 * Adds banner event listening, a placement-based show that reports success, and hiding to the
 * shared backend load and lifecycle contract.
 */
package org.galvalor.stark.game.base;

import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;

public abstract class BaseBannerMediation extends BaseMediation {

    public abstract void setAdEventListener(GameBannerEventAdListener adEventListener);

    public abstract boolean showAd(String placement);

    public abstract void hideBannerAd();

}
