/*
 * Adds a reward callback, carrying a RewardTerm, to the events of InterstitialListener.
 */
package app.listener;

import org.lorvaria.mediation.openapi.RewardTerm;

/**
 * 激励广告（继承插屏）回调
 */
public interface RewardListener extends InterstitialListener {

    void onRewarded(RewardTerm reward);

}
