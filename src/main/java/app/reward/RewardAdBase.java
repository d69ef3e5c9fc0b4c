/*
 * Reward layer over AdBase: notifyRewarded passes the reward term to the event listener, when one
 * is set, and then always calls recordReward for tracking.
 */
package app.reward;

import app.listener.RewardListener;

import app.ad.interstitial.AdBase;

import org.lorvaria.mediation.openapi.RewardTerm;

/**
 * A base class for reward ad
 *
 *
 */
abstract class RewardAdBase extends AdBase<RewardListener, RewardAdParameter> {

    public void notifyRewarded(final RewardTerm rewardTerm) {
        if (mEventListener != null) mEventListener.onRewarded(rewardTerm);
        recordReward();
    }

    public abstract void recordReward();
}
