/*
 * Rewarded-ad backend contract that adds a show reporting success and a reward-specific listener.
 */
package org.galvalor.stark.game.base;

import org.galvalor.stark.game.ads.listener.GameRewardAdListener;

public abstract class BaseRewardedMediation extends BaseMediation {

    public abstract boolean showAd();

    public abstract void setAdListener(GameRewardAdListener rewardAdListener);

}
