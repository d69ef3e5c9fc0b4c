package app.reward;

import app.ad.interstitial.AdParameter;

/**
 * Loading parameter of reward ad
 *
 *
 */
public class RewardAdParameter extends AdParameter {

}
