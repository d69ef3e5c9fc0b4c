package org.galvalor.stark.game.ads.listener;

/**
 * Events of a shown banner or native ad, on the main thread.
 */
public interface GameBannerEventAdListener {
    /**
     * Both run on the main thread, so the game may touch its views directly.
     */
    void onAdImpressed();

    void onAdClicked();
}
