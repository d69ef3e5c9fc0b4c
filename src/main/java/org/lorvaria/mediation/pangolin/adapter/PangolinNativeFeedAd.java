/*
 * Mediation adapter for Pangolin feed ads. init starts the Pangolin SDK once, and loadAd creates a
 * loader for each request, keeping the latest one for destroy. The loader checks the placement id
 * and size, asks the SDK for one feed ad, and reports the outcome through fail or succeed. A fill
 * is wrapped in a PangolinStaticNativeAd, which copies the text fields and later, in onPrepare,
 * fills the game's views and registers them with the SDK.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.ad.core.AdErrorCode;
import app.ad.core.BaseAd;
import app.ad.type.AdFormat;
import ad.nativeads.BaseAdLoader;
import ad.nativeads.CustomEventNativeListener;
import ad.nativeads.LoadAdParameter;
import ad.nativeads.NativeViewHolder;
import ad.nativeads.StaticNativeAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;

/**
 * 穿山甲 信息流: a native ad whose title, text, icon, image and call to action are put into the
 * game's layout.
 */
@SuppressLint("LongLogTag")
public class PangolinNativeFeedAd extends BaseAd<LoadAdParameter, CustomEventNativeListener> {

    private PangolinNativeFeedAdLoader mLoader;

    @Override
    public void init(Context context) {
        super.init(context);
        // The shared holder's flag stops a second adapter init from initializing the SDK again.
        if (!TTAdManagerHolder.isPangolinInit) {
            TTAdManagerHolder.init(context);
        }
    }

    @Override
    public String getSourceTag() {
        return "pl";
    }

    @Override
    public String getSourceParseTag() {
        return "pln";
    }

    @Override
    public void destroy() {
        // Only the most recent loader is kept, so an earlier load is not destroyed here if loadAd
        // has been called again since.
        if (mLoader != null) {
            mLoader.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Looking up the feed-ad class by name lets the app ship without the Pangolin SDK. Any
            // Throwable, such as ClassNotFoundException or a linkage error, means the format is
            // unsupported.
            return Class.forName("com.bytedance.sdk.openadsdk.TTFeedAd") != null;
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, LoadAdParameter parameter, CustomEventNativeListener listener) {
        mLoader = new PangolinNativeFeedAdLoader(context, parameter, listener);
        mLoader.load();
    }

    static class PangolinNativeFeedAdLoader extends BaseAdLoader<TTFeedAd> {

        PangolinNativeFeedAdLoader(Context context, LoadAdParameter parameter, CustomEventNativeListener listener) {
            super(context, parameter, listener);
        }

        @Override
        public void onHulkAdLoad() {
            // Both checks fail at once with their own error code before any SDK call, so a unit
            // with a missing placement id or size never reaches the network.
            if (TextUtils.isEmpty(placementId)) {
                fail(AdErrorCode.PLACEMENTID_EMPTY);
            } else if (mAdSize == null) {
                fail(AdErrorCode.ADSIZE_EMPTY);
            } else {
                // The image size asked of the SDK is the ad size's width and height, and deep
                // links are allowed only if the parameter says so.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(placementId)
                        .setSupportDeepLink(isSupportDeepLink)
                        .setImageAcceptedSize(mAdSize.getWidth(), mAdSize.getHeight())
                        .build();
                TTAdManagerHolder.get().createAdNative(mContext).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        fail(TTAdManagerHolder.getErrorCode(code));
                    }

                    @Override
                    public void onFeedAdLoad(TTFeedAd ad) {
                        succeed(ad);
                    }
                });
            }
        }

        @Override
        public StaticNativeAd<TTFeedAd> onHulkAdSucceed(TTFeedAd ad) {
            return new PangolinStaticNativeAd(mContext, this, ad);
        }

        @Override
        public boolean onHulkAdError(AdErrorCode code) {
            return false;
        }

        @Override
        public void onHulkAdDestroy() {
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_NATIVE;
        }
    }

    static class PangolinStaticNativeAd extends StaticNativeAd<TTFeedAd> {

        PangolinStaticNativeAd(Context context, BaseAdLoader<TTFeedAd> loader, TTFeedAd ad) {
            super(context, loader, ad);
        }

        @Override
        public void setContentNative(TTFeedAd ad) {
            // Only the title, description and button text are copied into the shared content, and
            // the flags mark it as a native Pangolin ad. The icon and media are read from the
            // network ad when the views are prepared.
            new StaticNativeAd.NativeContentBuilder(this)
                    .withTitle(ad.getTitle())
                    .withText(ad.getDescription())
                    .withCallToAction(ad.getButtonText())
                    .withNative(true)
                    .withPangolinAd(true)
                    .build();
        }

        /**
         * Fills the views the holder found; the ones it did not find are left out.
         */
        @Override
        protected void onPrepare(NativeViewHolder holder, List<View> clickViews) {
            TTFeedAd ad = getNetworkNativeAd();
            // If there is no network ad, as after onDestroy cleared it, or no root view, nothing
            // is bound or registered.
            if (ad == null || holder.rootView == null) {
                return;
            }
            if (holder.titleView != null) {
                holder.titleView.setText(getTitle());
            }
            if (holder.textView != null) {
                holder.textView.setText(getText());
            }
            if (holder.ctaView != null) {
                holder.ctaView.setText(getCallToAction());
            }
            if (holder.iconView != null) {
                holder.iconView.setImageDrawable(ad.getIcon());
            }
            if (holder.mediaView != null) {
                // The media container is emptied first, so preparing the same views twice leaves
                // one ad view rather than two.
                holder.mediaView.removeAllViews();
                holder.mediaView.addView(ad.getAdView(holder.mediaView.getContext()));
            }
            if (holder.adChoicesContainer != null) {
                holder.adChoicesContainer.addView(ad.getAdLogoView(holder.adChoicesContainer.getContext()));
            }
            // Registering the root and the click views hands click and impression detection to the
            // SDK. Its callbacks are passed on as the mediation's click and impression events.
            ad.registerViewForInteraction(holder.rootView, clickViews, new TTFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    notifyAdClicked();
                }

                @Override
                public void onAdShow() {
                    notifyAdImpressed();
                }
            });
        }

        @Override
        public void showDislikeDialog() {
        }

        @Override
        protected void onDestroy() {
            // Clearing the network ad makes a later onPrepare return at once.
            setNetworkNativeAd(null);
        }
    }
}
