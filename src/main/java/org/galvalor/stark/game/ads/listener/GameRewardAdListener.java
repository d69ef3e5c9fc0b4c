package org.galvalor.stark.game.ads.listener;

/**
 * Events of a shown rewarded video, on the main thread; onRewarded when the user earned the reward.
 */
public interface GameRewardAdListener {
    void onAdImpressed();

    void onAdClicked();

    /**
     * The reward is earned only here; a close without this call earns nothing.
     */
    void onRewarded();

    void onAdClosed();
}
