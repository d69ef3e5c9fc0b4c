package app.listener;

import b.ct.AdCallback;
import org.lorvaria.mediation.openapi.RewardVideoAd;

/**
 * Load callback specialised to RewardVideoAd results.
 */
public interface RewardVideoListener extends AdCallback<RewardVideoAd> {

}
