package app.reward;

import app.ad.base.AdParameter;

/**
 * Loading parameter of reward ad
 *
 *
 */
public class RewardAdParameter extends AdParameter {

}
