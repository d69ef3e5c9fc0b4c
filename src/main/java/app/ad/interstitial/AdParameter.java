/*
 * Interstitial request parameter that adds nothing to LoadAdParameter; its toString defers to the
 * parent.
 */
package app.ad.interstitial;

import ad.nativeads.LoadAdParameter;

public class AdParameter extends LoadAdParameter{
    @Override
    public String toString() {
        return super.toString();
    }
}
