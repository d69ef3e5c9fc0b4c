package org.galvalor.stark.game.ads.listener;

/**
 * Tells the game whether an ad of one format loaded, or why it did not.
 */
public interface AdLoadListener {
    void onAdLoadSuccess();

    /**
     * Called instead of onAdLoadSuccess when the load ends without an ad.
     */
    void onAdFail(String reason);
}
