/*
 * Static facade that forwards interstitial ad calls to the InterstitialDispatcher singleton and
 * holds no state of its own.
 */
package org.galvalor.stark.game.openapi;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.core.InterstitialDispatcher;

public class InterstitialAd {

    private static final boolean DEBUG = false;
    private static final String TAG = "Stark.Game.InterstitialAd";

    public static void showAd() {
        // Any Throwable from the dispatcher's show is caught and discarded, so a failed show
        // returns quietly to the game. loadAd and isAdReady let exceptions propagate instead.
        try {
            InterstitialDispatcher.getInstance().showAd();
        } catch (Throwable t) {
        }
    }

    public static void loadAd() {
        InterstitialDispatcher.getInstance().loadAd(null);
    }

    public static boolean isAdReady() {
        return InterstitialDispatcher.getInstance().isAdReady();
    }

    public static void setAdListener(GameInterstitialAdListener interstitialAdListener) {
        InterstitialDispatcher.getInstance().setAdListener(interstitialAdListener);
    }

    public static void setAdLoadStatusListener(AdLoadListener adLoadListener) {
        InterstitialDispatcher.getInstance().setAdLoaderListener(adLoadListener);
    }

}
