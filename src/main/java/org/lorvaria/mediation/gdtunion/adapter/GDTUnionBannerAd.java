/*
 * Adapts a GDT (com.qq.e) banner to the mediation framework's native-ad interface. loadAd builds a
 * GDTUnionBannerAdLoader and starts it. The loader checks, in order, the placement id, the app key
 * from GDTHelper and the activity from ActivityTracker, and fails with a matching error code at
 * the first one that is missing. Otherwise it creates a BannerView, attaches the listener and
 * starts the SDK load. A received banner is reported through succeed, and onHulkAdSucceed wraps
 * the delivered view in GDTUnionStaticBannerAd, to which later click and exposure callbacks are
 * forwarded.
 */
package org.lorvaria.mediation.gdtunion.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.cache.ActivityTracker;
import app.ad.core.AdErrorCode;
import app.ad.core.BaseAd;
import app.ad.type.AdFormat;
import ad.nativeads.BaseAdLoader;
import ad.nativeads.CustomEventNativeListener;
import ad.nativeads.LoadAdParameter;
import ad.nativeads.NativeViewHolder;
import ad.nativeads.StaticNativeAd;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.lorvaria.mediation.gdtunion.uitls.GDTHelper;

/**
 * 广点通 Banner
 */
@SuppressLint("LongLogTag")
public class GDTUnionBannerAd extends BaseAd<LoadAdParameter, CustomEventNativeListener> {

    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.GDTUnionBannerAd";
    /**
     * Null until loadAd runs, so destroy before any load does nothing; each loadAd replaces it
     * with a new loader.
     */
    private GDTUnionBannerAdLoader mGDTUnionBannerAdLoader;

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public String getSourceTag() {
        return "tx";
    }

    @Override
    public String getSourceParseTag() {
        return "txb";
    }

    @Override
    public void destroy() {
        if (mGDTUnionBannerAdLoader != null) {
            mGDTUnionBannerAdLoader.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Class.forName throws rather than returning null when the SDK class is absent, so the
            // catch is what yields false; catching Throwable also covers linkage errors.
            if (Class.forName("com.qq.e.ads.banner.BannerView") != null) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, LoadAdParameter nativeRequestParameter,
            CustomEventNativeListener customEventListener) {
        mGDTUnionBannerAdLoader = new GDTUnionBannerAdLoader(context, nativeRequestParameter, customEventListener);
        mGDTUnionBannerAdLoader.load();
    }

    static class GDTUnionBannerAdLoader extends BaseAdLoader<BannerView> {

        private GDTUnionStaticBannerAd mGDTUnionBannerNativeAd;
        private Context mContext;
        private BannerView mBannerView;

        public GDTUnionBannerAdLoader(Context context, LoadAdParameter loadAdParameter,
                CustomEventNativeListener listener) {
            super(context, loadAdParameter, listener);
            mContext = context;
        }

        @Override
        public void onHulkAdLoad() {
            // placementId comes from the base loader; a null or empty value fails with
            // PLACEMENTID_EMPTY and no SDK call is made.
            if (TextUtils.isEmpty(placementId)) {
                fail(AdErrorCode.PLACEMENTID_EMPTY);
            } else {
                loadBannerAd(placementId);
            }
        }

        @Override
        public StaticNativeAd<BannerView> onHulkAdSucceed(BannerView view) {
            // Kept in a field so the listener can forward clicks and impressions to it and so
            // onHulkAdDestroy can release it.
            mGDTUnionBannerNativeAd = new GDTUnionStaticBannerAd(mContext, GDTUnionBannerAdLoader.this, view);
            return mGDTUnionBannerNativeAd;
        }

        @Override
        public boolean onHulkAdError(AdErrorCode code) {
            return false;
        }

        @Override
        public void onHulkAdDestroy() {
            mGDTUnionBannerNativeAd.onDestroy();
            // Clearing the field after destroy means a repeated onHulkAdDestroy skips the loader's
            // own destroy call.
            if (mBannerView != null) {
                mBannerView.destroy();
                mBannerView = null;
            }
        }

        @Override
        public AdFormat onHulkAdStyle() {
            // Reported as 320x50 whatever the SDK's ADSize.BANNER renders.
            return AdFormat.TYPE_BANNER_320X50;
        }

        private void loadBannerAd(String posId) {
            String appKey = GDTHelper.getAppKey(mContext);
            // The app key is checked before the activity, so a missing key fails with APPKEY_EMPTY
            // even when no activity is tracked either.
            if (TextUtils.isEmpty(appKey)) {
                fail(AdErrorCode.APPKEY_EMPTY);
            } else {
                Activity activity = ActivityTracker.getInstance().getActivity();
                if (activity == null) {
                    fail(AdErrorCode.ACTIVITY_EMPTY);
                } else {
                    // BannerView takes an Activity, so the tracked activity is used here instead
                    // of mContext.
                    mBannerView = new BannerView(activity, ADSize.BANNER, appKey, posId);
                    // mAdRefresh comes from the base loader; zero or a negative value leaves the
                    // SDK's own refresh behaviour in place.
                    if (mAdRefresh > 0) {
                        mBannerView.setRefresh(mAdRefresh);
                    }
                    // The listener is attached before loadAD so that no callback from the load is
                    // missed.
                    mBannerView.setADListener(abstractBannerADListener);
                    mBannerView.loadAD();
                }
            }
        }

        AbstractBannerADListener abstractBannerADListener = new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // The SDK error goes through two GDTHelper conversions, and both results are
                // passed to gdtFail.
                gdtFail(GDTHelper.getErrorCode(adError), GDTHelper.gdtAdErrorCode(adError));
            }

            @Override
            public void onADReceiv() {
                // Hands over the view created in loadBannerAd, not an object supplied by the
                // callback.
                succeed(mBannerView);
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                // Clicks and exposures that arrive before onHulkAdSucceed has created the wrapper
                // are dropped by this null check.
                if (mGDTUnionBannerNativeAd != null) {
                    mGDTUnionBannerNativeAd.notifyAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                super.onADClosed();
            }

            @Override
            public void onADOpenOverlay() {
                super.onADOpenOverlay();

            }

            @Override
            public void onADCloseOverlay() {
                super.onADCloseOverlay();

            }

            @Override
            public void onADExposure() {
                super.onADExposure();
                if (mGDTUnionBannerNativeAd != null) {
                    mGDTUnionBannerNativeAd.notifyAdImpressed();
                }
            }

            @Override
            public void onADLeftApplication() {
                super.onADLeftApplication();
            }
        };

        /**
         * Wraps the delivered BannerView so that the framework can place it into its own view
         * holder.
         */
        static class GDTUnionStaticBannerAd extends StaticNativeAd<BannerView> {

            private BannerView mBannerView;
            private Context mContext;

            public GDTUnionStaticBannerAd(Context context,
                    BaseAdLoader<BannerView> abstractNativeAdLoader,
                    BannerView baseAd) {
                super(context, abstractNativeAdLoader, baseAd);
                mBannerView = baseAd;
                mContext = context;
            }

            @Override
            protected void onPrepare(NativeViewHolder nativeStaticViewHolder, List<View> clickViewList) {
                if (mBannerView != null) {
                    // Removing every existing child first leaves the banner as the root
                    // container's only child; nothing happens when either the banner or the root
                    // is null.
                    if (nativeStaticViewHolder.rootView != null) {
                        nativeStaticViewHolder.rootView.removeAllViews();
                        nativeStaticViewHolder.rootView.addView(mBannerView);
                    }
                }
            }

            @Override
            public void showDislikeDialog() {

            }

            @Override
            protected void onDestroy() {
                // Destroys the same BannerView instance that the loader also holds in its own
                // field.
                if (mBannerView != null) {
                    mBannerView.destroy();
                }
            }

            @Override
            public void setContentNative(BannerView baseAd) {
                // Marks the content as a banner rather than native content; the baseAd argument is
                // not read.
                new StaticNativeAd.NativeContentBuilder(this)
                        .withBanner(true)
                        .withNative(false)
                        .build();
            }
        }
    }
}
