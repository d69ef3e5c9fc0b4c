package org.galvalor.stark.game.ads.listener;

/**
 * Events of a shown interstitial, on the main thread.
 */
public interface GameInterstitialAdListener {
    /**
     * All three run on the main thread, so the game may touch its views directly.
     */
    void onAdImpressed();

    void onAdClicked();

    void onAdClosed();
}
