/*
 * Static facade for banner ads that keeps no state of its own. Each method forwards to the
 * BannerDispatcher singleton.
 */
package org.galvalor.stark.game.openapi;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;
import org.galvalor.stark.game.core.BannerDispatcher;

public class BannerAd {

    private static final boolean DEBUG = false;
    private static final String TAG = "Stark.Game.BannerAd";

    /**
     * @param location BannerAd show point.
     */
    public static void showAd(String location) {
        BannerDispatcher.getInstance().showAd(location);
    }

    public static void loadAd() {
        // Passes null as the dispatcher's loadAd argument.
        BannerDispatcher.getInstance().loadAd(null);
    }

    public static boolean isAdReady() {
        return BannerDispatcher.getInstance().isAdReady();
    }

    public static void setAdListener(GameBannerEventAdListener bannerEventAdListener) {
        BannerDispatcher.getInstance().setAdEventListener(bannerEventAdListener);
    }

    public static void setAdLoadStatusListener(AdLoadListener adLoadListener) {
        BannerDispatcher.getInstance().setAdLoaderListener(adLoadListener);
    }

    /**
     * Forwards the hide request to the same dispatcher instance that showed the banner.
     */
    public static void hideBannerAd() {
        BannerDispatcher.getInstance().hideBannerAd();
    }
}
