/*
 * Load listener specialised to InterstitialAd results through the generic AdLoadListener.
 */
package app.listener;

import app.ad.core.AdLoadListener;
import org.lorvaria.mediation.openapi.InterstitialAd;

public interface InterstitialAdLoadListener extends AdLoadListener<InterstitialAd> {

}
