/*
 * Static facade that forwards native ad calls to the NativeDispatcher singleton. It reuses
 * GameBannerEventAdListener as its event listener type. Unlike InterstitialAd and RewardVideoAd,
 * its showAd does not catch exceptions.
 */
package org.galvalor.stark.game.openapi;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameBannerEventAdListener;
import org.galvalor.stark.game.core.NativeDispatcher;

public class NativeAd {
  private static final boolean DEBUG = false;
  private static final String TAG = "Stark.Game.NativeAd";

  public static void showAd() {
    NativeDispatcher.getInstance().showAd();
  }

  public static void loadAd() {
    // Passes null as the dispatcher's loadAd argument, as the other facades do.
    NativeDispatcher.getInstance().loadAd(null);
  }

  public static boolean isAdReady() {
    return NativeDispatcher.getInstance().isAdReady();
  }

  public static void setAdListener(GameBannerEventAdListener nativeEventAdListener) {
    NativeDispatcher.getInstance().setAdEventListener(nativeEventAdListener);
  }

  public static void setAdLoadStatusListener(AdLoadListener adLoadListener) {
    NativeDispatcher.getInstance().setAdLoaderListener(adLoadListener);
  }

  public static void hideAd() {
    NativeDispatcher.getInstance().hideAd();
  }
}
