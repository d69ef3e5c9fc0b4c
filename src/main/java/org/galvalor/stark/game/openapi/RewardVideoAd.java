/*
 * Static facade that forwards rewarded video ad calls to the RewardedDispatcher singleton and
 * keeps no state of its own.
 */
package org.galvalor.stark.game.openapi;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.core.RewardedDispatcher;

public class RewardVideoAd {

    private static final boolean DEBUG = false;
    private static final String TAG = "Stark.Game.RewardVideoAd";

    public static void showAd() {
        // Any Throwable from showing is caught and dropped, so the caller gets no signal that the
        // show failed.
        try {
            RewardedDispatcher.getInstance().showAd();
        } catch (Throwable t) {

        }
    }

    public static void loadAd() {
        RewardedDispatcher.getInstance().loadAd(null);
    }

    public static boolean isAdReady() {
        return RewardedDispatcher.getInstance().isAdReady();
    }

    public static void setAdListener(GameRewardAdListener rewardAdListener) {
        RewardedDispatcher.getInstance().setAdListener(rewardAdListener);
    }

    public static void setAdLoadStatusListener(AdLoadListener adLoadListener) {
        RewardedDispatcher.getInstance().setAdLoaderListener(adLoadListener);
    }

}
