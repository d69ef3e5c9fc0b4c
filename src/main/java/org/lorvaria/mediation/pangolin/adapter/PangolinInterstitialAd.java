/*
 * Adapts a Pangolin (TTAdNative) interstitial to the framework's interstitial loader. init starts
 * the SDK through TTAdManagerHolder unless its flag reports that this has already been done, and
 * loadAd creates and starts a PangolinStaticInterstitialAd. A load checks the placement id and
 * mAdSize, builds an AdSlot and requests the ad. On success it sets isAdLoad, calls succeed and
 * routes click, show and dismiss events to the notify methods. show needs that flag and a tracked
 * activity: it rewires the SDK's dialog to the activity through reflection, attaches the download
 * listener for one interaction type, shows the ad and clears the flag, so each load allows at most
 * one show.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.cache.ActivityTracker;
import app.ad.core.AdErrorCode;
import app.ad.core.BaseAd;
import app.ad.type.AdFormat;
import app.ad.interstitial.AbstractInterstitialAdLoader;
import app.ad.interstitial.AdParameter;
import app.ad.interstitial.InterstitialListener;
import ad.log.AdEventLogger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;

import java.lang.reflect.Field;

import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;

/**
 * 穿山甲 插屏
 */
@SuppressLint("LongLogTag")
public class PangolinInterstitialAd extends BaseAd<AdParameter, InterstitialListener> {

    private static final boolean DEBUG = false;
    private static final String TAG = "Hulk.PangolinInterstitialAd";

    private PangolinStaticInterstitialAd mPangolinStaticInterstitialAd;

    @Override
    public void init(Context context) {
        super.init(context);
        // The shared flag keeps repeated init calls from initialising the SDK again.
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
        return "pl1";
    }

    @Override
    public void destroy() {
        if (mPangolinStaticInterstitialAd != null) {
            mPangolinStaticInterstitialAd.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            if (Class.forName("com.bytedance.sdk.openadsdk.TTAdNative") != null) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void loadAd(Context context, AdParameter interstitialRequestParameter,
            InterstitialListener customEventListener) {
        // Each call replaces the previous loader, and destroy only reaches the latest one.
        mPangolinStaticInterstitialAd = new PangolinStaticInterstitialAd(context, interstitialRequestParameter,
                customEventListener);
        mPangolinStaticInterstitialAd.load();
    }

    static class PangolinStaticInterstitialAd extends AbstractInterstitialAdLoader<TTInteractionAd> {

        private TTInteractionAd mTTInteractionAd;

        private TTAdNative mTTAdNative;

        /**
         * Set false when a load starts, true when the SDK delivers an ad, and false again after
         * any show attempt; isAdLoaded reports this value.
         */
        private boolean isAdLoad = false;

        private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {

            // The listener is a single final field of the loader, so these flags allow at most one
            // finish log and one install log per loader instance, even when several ads are shown.
            boolean isDownloadFinish;
            boolean isInstall;

            @Override
            public void onIdle() {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isInstall) {
                    isInstall = true;
                    if (mBaseAdParameter!= null) {
                        // elapsedRealtime is a monotonic clock counted from boot, so wall-clock
                        // changes do not skew the duration that getInstallDuration derives from
                        // it.
                        mBaseAdParameter.installedTime = SystemClock.elapsedRealtime();
                        AdEventLogger.logDownload(mBaseAdParameter, mBaseAdParameter.getInstallDuration(),
                                AdEventLogger.DownloadStage.INSTALLED);
                    }
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isDownloadFinish) {
                    isDownloadFinish = true;
                    if (mBaseAdParameter!= null) {
                        // This is recorded once, and getDownloadDuration then derives the logged
                        // duration from the stored timestamp.
                        mBaseAdParameter.downloadFinishedTime = SystemClock.elapsedRealtime();
                        AdEventLogger.logDownload(mBaseAdParameter, mBaseAdParameter.getDownloadDuration(),
                                AdEventLogger.DownloadStage.DONE);
                    }
                }
            }
        };

        public PangolinStaticInterstitialAd(Context context, AdParameter requestParameter,
                InterstitialListener eventInterstitialListener) {
            super(context, requestParameter, eventInterstitialListener);
            mContext = context;

        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_INTERSTITIAL;
        }

        @Override
        public void onHulkAdLoad() {
            // A new TTAdNative is created on every load, even one that then fails for an empty
            // placement id.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
            if (TextUtils.isEmpty(mPlacementId)) {
                fail(AdErrorCode.PLACEMENTID_EMPTY);
            } else {
                // Resetting the flag before the request keeps isAdLoaded from reporting true
                // during a new load because of an earlier ad.
                isAdLoad = false;
                loadInteractionAd(mPlacementId);
            }
        }

        @Override
        public AbstractInterstitialAdLoader<TTInteractionAd> onHulkAdSucceed(TTInteractionAd interstitialAd) {
            // The SDK ad is stored for show, and the loader itself is returned as the loaded
            // result.
            mTTInteractionAd = interstitialAd;
            return this;
        }

        @Override
        public boolean onHulkAdError(AdErrorCode adErrorCode) {
            return false;
        }

        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        @Override
        public void show() {
            if (mTTInteractionAd != null && isAdLoad) {
                Activity activity = ActivityTracker.getInstance().getActivity();
                // With no tracked activity nothing is shown, but isAdLoad is still cleared below;
                // for example, a show while no activity is tracked uses up the loaded ad without
                // displaying it.
                if (activity != null) {
                    hookDialog(mTTInteractionAd, activity);

                    // The download listener is attached only when getInteractionType returns 4.
                    if (mTTInteractionAd.getInteractionType() == 4) {
                        //设置下载状态回调
                        mTTInteractionAd.setDownloadListener(mDownloadListener);
                    }

                    mTTInteractionAd.showInteractionAd(activity);
                }
                isAdLoad = false;
            }
        }

        /**
         * Reads field "c" of the class com.bytedance.sdk.openadsdk.core.z from the ad and casts it
         * to a Dialog. On that dialog's direct superclass it then overwrites mWindowManager,
         * mContext and mDecor with the activity's window manager, the activity itself and the
         * activity's decor view. Only the three caught exceptions are swallowed; a
         * ClassCastException, an IllegalArgumentException from a mismatched ad type, or a
         * NullPointerException from a null dialog propagates out of show.
         */
        private void hookDialog(TTInteractionAd interactionAd, Activity activity) {
            try {
                Class hookClass = Class.forName("com.bytedance.sdk.openadsdk.core.z");
                Field field = hookClass.getDeclaredField("c");
                field.setAccessible(true);
                Dialog dialog = (Dialog) field.get(interactionAd);

                // getDeclaredField does not search higher classes, so the three fields must be
                // declared exactly on this direct superclass.
                Class superClass = dialog.getClass().getSuperclass();

                Field window = superClass.getDeclaredField("mWindowManager");
                window.setAccessible(true);
                window.set(dialog, activity.getWindow().getWindowManager());

                Field context = superClass.getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(dialog, activity);

                Field decor = superClass.getDeclaredField("mDecor");
                decor.setAccessible(true);
                decor.set(dialog, activity.getWindow().getDecorView());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setContentAd(TTInteractionAd interstitialAd) {
        }

        @Override
        public void onHulkAdDestroy() {
            // isAdLoad is not reset here; because mTTInteractionAd is nulled, the check at the top
            // of show still blocks showing.
            mTTInteractionAd = null;
            mTTAdNative =null;
        }

        @Override
        public boolean isExpired() {
            return super.isExpired();
        }

        /**
         * 插屏广告加载
         *
         * @param codeId 代码位ID
         */
        private void loadInteractionAd(String codeId) {
            // With no ad size the load fails with ADSIZE_EMPTY before any request; otherwise the
            // width and height become the accepted image size.
            if (mAdSize == null) {
                fail(AdErrorCode.ADSIZE_EMPTY);
            } else {

                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeId) //广告位id
                        .setSupportDeepLink(isSupportDeepLink)
                        .setImageAcceptedSize(mAdSize.getWidth(), mAdSize.getHeight())
                        .build();

                mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // The SDK's integer code is converted to a framework AdErrorCode; the
                        // message is not used.
                        fail(TTAdManagerHolder.getErrorCode(code));
                    }

                    @Override
                    public void onInteractionAdLoad(TTInteractionAd ad) {
                        // The flag is set before succeed, so any code that reacts to succeed
                        // already sees isAdLoaded return true.
                        isAdLoad = true;
                        succeed(ad);

                        // The interaction listener is attached to each newly loaded ad and turns
                        // SDK events into the loader's notify calls.
                        ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                notifyAdClicked();
                            }

                            @Override
                            public void onAdShow() {
                                notifyAdDisplayed();
                            }

                            @Override
                            public void onAdDismiss() {
                                notifyAdDismissed();
                            }
                        });
                    }
                });
            }
        }
    }
}
