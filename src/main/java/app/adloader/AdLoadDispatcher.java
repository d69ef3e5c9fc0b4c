/*
 * Adapts a format-specific adapter result to the single WrappedAdListener the worker uses. It
 * picks a listener type by adRequest.adType and creates one empty WrappedAd per call. On success
 * the format's ad is stored in that wrapper before forwarding, and failures are forwarded with a
 * null response. It then reports onRealRequest and starts the adapter through AdapterLoader.
 */
package app.adloader;

import android.content.Context;
import android.support.annotation.NonNull;

import app.ad.type.AdFormat;
import app.ad.core.AdErrorCode;
import app.ad.core.AdListener;
import app.ad.core.AdRequest;
import app.ad.interstitial.AbstractInterstitialAdLoader;
import app.ad.interstitial.InterstitialListener;
import ad.nativeads.CustomEventNativeListener;
import ad.nativeads.StaticNativeAd;
import app.reward.RewardAd;
import app.reward.RewardAdListener;
import app.splash.SplashAd;
import app.splash.SplashAdListener;
import ad.response.AdResponse;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;
import org.lorvaria.mediation.core.wrapperads.WrappedAdListener;

public class AdLoadDispatcher {
    public static void load(@NonNull final Context context, @NonNull final AdRequest adRequest, @NonNull final WrappedAdListener listener) {
        // adType must be non-null, because a switch on a null enum throws NullPointerException
        // before any callback.
        final AdFormat adType = adRequest.adType;
        // One wrapper is made per load call, and the branch for the format fills in the matching
        // ad object.
        final WrappedAd wrapperAd = new WrappedAd();
        final AdListener adListener;
        switch (adType) {
            case TYPE_INTERSTITIAL:
                adListener = new InterstitialListener() {
                    @Override
                    public void onAdLoaded(AbstractInterstitialAdLoader ad, boolean fromCache) {
                        wrapperAd.setInterstitialAd(ad);
                        if (null != listener) {
                            listener.onAdLoaded(wrapperAd, fromCache);
                        }
                    }

                    @Override
                    public void onAdFailed(AdErrorCode error, AdResponse response) {
                        if (null != listener) {
                            // The adapter's response is dropped here; SerialAdWorker substitutes
                            // its own source when it passes the failure on.
                            listener.onAdFailed(error, null);
                        }
                    }
                };
                break;
            case TYPE_SPLASH:
                adListener = new SplashAdListener() {
                    @Override
                    public void onAdLoaded(SplashAd ad, boolean fromCache) {
                        wrapperAd.setSplashAd(ad);
                        if (null != listener) {
                            listener.onAdLoaded(wrapperAd, fromCache);
                        }
                    }

                    @Override
                    public void onAdFailed(AdErrorCode error, AdResponse response) {
                        if (null != listener) {
                            listener.onAdFailed(error, null);
                        }
                    }
                };
                break;
            case TYPE_NATIVE:
            // Both banner sizes are delivered as native ads through the same listener.
            case TYPE_BANNER_300X250:
            case TYPE_BANNER_320X50:
                adListener = new CustomEventNativeListener() {
                    @Override
                    public void onAdLoaded(StaticNativeAd ad, boolean fromCache) {
                        wrapperAd.setNativeAd(ad);
                        if (null != listener) {
                            listener.onAdLoaded(wrapperAd, fromCache);
                        }
                    }

                    @Override
                    public void onAdFailed(AdErrorCode error, AdResponse response) {
                        if (null != listener) {
                            listener.onAdFailed(error, null);
                        }
                    }
                };
                break;
            case TYPE_REWARD:
                adListener = new RewardAdListener() {
                    @Override
                    public void onAdLoaded(RewardAd ad, boolean fromCache) {
                        wrapperAd.setRewardAd(ad);
                        if (null != listener) {
                            listener.onAdLoaded(wrapperAd, fromCache);
                        }
                    }

                    @Override
                    public void onAdFailed(AdErrorCode error, AdResponse response) {
                        if (null != listener) {
                            listener.onAdFailed(error, null);
                        }
                    }
                };
                break;
            // Formats not listed here get an adapter listener that only passes the failure on.
            default:
                adListener = new AdListener() {
                    @Override
                    public void onAdFailed(AdErrorCode error, AdResponse response) {
                        if (null != listener) {
                            listener.onAdFailed(error, null);
                        }
                    }
                };
                break;
        }
        // Sent before the adapter is resolved, so it fires even when AdapterLoader then reports
        // that no adapter was found.
        if (null != listener) {
            listener.onRealRequest(null);
        }
        // The boolean result is ignored, since a missing adapter still reaches the listener
        // through onAdFailed.
        AdapterLoader.loadAd(context, adRequest, adListener);
    }
}
