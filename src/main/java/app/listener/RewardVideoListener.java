/*
 * Load listener specialised to RewardVideoAd results through the generic AdLoadListener.
 */
package app.listener;

import app.ad.core.AdLoadListener;
import org.lorvaria.mediation.openapi.RewardVideoAd;

public interface RewardVideoListener extends AdLoadListener<RewardVideoAd> {

}
