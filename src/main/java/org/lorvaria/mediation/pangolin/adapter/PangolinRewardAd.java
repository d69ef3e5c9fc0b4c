/*
 * Adapts the Pangle SDK's rewarded video to the mediation's BaseAd and RewardAd types. The outer
 * class starts the SDK through TTAdManagerHolder if it hasn't been started, and reports itself
 * supported only when the SDK's reward video class is on the classpath. Each loadAd creates a new
 * inner PangolinStaticRewardAd and starts its load. The inner ad builds an AdSlot and asks the SDK
 * for a reward video. It maps load errors to AdErrorCode and passes a loaded ad to succeed(). It
 * then forwards the ad's show, click, verified reward and close callbacks to the notify methods.
 * The isAdLoad flag decides whether show() may play the stored ad.
 */
package org.lorvaria.mediation.pangolin.adapter;

import android.app.Activity;
import android.content.Context;

import app.ad.core.AdErrorCode;
import app.ad.core.BaseAd;
import app.ad.type.AdFormat;
import app.cache.ActivityTracker;
import app.reward.RewardAd;
import app.reward.RewardAdListener;
import app.reward.RewardAdParameter;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.lorvaria.mediation.openapi.RewardTerm;
import org.lorvaria.mediation.pangolin.init.TTAdManagerHolder;

/**
 * 穿山甲 激励视频
 */
public class PangolinRewardAd extends BaseAd<RewardAdParameter, RewardAdListener> {

    /**
     * The inner ad from the latest loadAd call, and null before the first one; destroy() reaches
     * only this one.
     */
    private PangolinStaticRewardAd mPangolinStaticRewardAd;

    @Override
    public void init(Context context) {
        super.init(context);
        // The SDK is started only while the holder's flag is unset, so later adapters reuse the
        // manager that TTAdManagerHolder.get() returns.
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
        return "plr";
    }

    @Override
    public void destroy() {
        // Null until loadAd has run, so a destroy before any load does nothing.
        if (mPangolinStaticRewardAd != null) {
            mPangolinStaticRewardAd.destroy();
        }
    }

    @Override
    public boolean isSupport() {
        try {
            // Catching Throwable turns both a missing class and a linkage error into false, so an
            // app without the SDK skips this source instead of crashing.
            Class.forName("com.bytedance.sdk.openadsdk.TTRewardVideoAd");
            return true;
        } catch (Throwable absent) {
            return false;
        }
    }

    @Override
    public void loadAd(Context context, RewardAdParameter rewardRequestParameter, RewardAdListener customEventListener) {
        // Each request gets a new inner ad holding this context, parameters and listener, and the
        // field is pointed at it.
        mPangolinStaticRewardAd = new PangolinStaticRewardAd(context, rewardRequestParameter, customEventListener);
        mPangolinStaticRewardAd.load();
    }

    static class PangolinStaticRewardAd extends RewardAd<TTRewardVideoAd> {

        private TTRewardVideoAd mTTRewardVideoAd;

        /** True between a successful load and the next show(). */
        private boolean isAdLoad = false;

        public PangolinStaticRewardAd(Context context, RewardAdParameter requestParameter, RewardAdListener listener) {
            super(context, requestParameter, listener);
        }

        @Override
        public AdFormat onHulkAdStyle() {
            return AdFormat.TYPE_REWARD;
        }

        @Override
        public void onHulkAdLoad() {
            // Cleared first, so isAdLoaded() reports false while this request is pending, even if
            // an earlier ad had loaded.
            isAdLoad = false;
            // mPlacementId, isSupportDeepLink, mAdSize and mContext come from RewardAd and
            // describe the current request.
            AdSlot.Builder slot = new AdSlot.Builder()
                    .setCodeId(mPlacementId)
                    .setSupportDeepLink(isSupportDeepLink);
            // A requested size is passed on only when one was given; otherwise the slot keeps the
            // SDK's default.
            if (mAdSize != null) {
                slot.setImageAcceptedSize(mAdSize.getWidth(), mAdSize.getHeight());
            }
            TTAdManagerHolder.get().createAdNative(mContext).loadRewardVideoAd(slot.build(), new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // The platform's int code is matched against each AdErrorCode's string code,
                    // and a code with no match becomes UNSPECIFIED.
                    fail(TTAdManagerHolder.getErrorCode(code));
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // The flag is set before succeed(ad), so anything that succeed triggers
                    // already sees isAdLoaded() as true.
                    isAdLoad = true;
                    succeed(ad);
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            notifyAdDisplayed();
                        }

                        @Override
                        public void onAdClicked() {
                            notifyAdClicked();
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify) {
                            // A reward is notified only when the platform verified it; a false
                            // verification produces no callback at all.
                            if (rewardVerify) {
                                notifyRewarded(new RewardTerm());
                            }
                        }

                        @Override
                        public void onAdClose() {
                            notifyAdDismissed();
                        }
                    });
                }
            });
        }

        @Override
        public RewardAd<TTRewardVideoAd> onHulkAdSucceed(TTRewardVideoAd rewardVideoAd) {
            // Keeps the ad for show() and returns this inner ad as the loaded result.
            mTTRewardVideoAd = rewardVideoAd;
            return this;
        }

        @Override
        public boolean onHulkAdError(AdErrorCode adErrorCode) {
            // Returns false for every error code.
            return false;
        }

        @Override
        public void onHulkAdDestroy() {
            // Drops only the ad reference; isAdLoad is left as it is, and show() then does nothing
            // because the ad is null.
            mTTRewardVideoAd = null;
        }

        /**
         * Left empty; the ad reaches this object through onHulkAdSucceed instead.
         */
        @Override
        public void setContentAd(TTRewardVideoAd rewardVideoAd) {
        }

        /**
         * True only between a successful load and the next show() that found both the ad and the
         * flag set.
         */
        @Override
        public boolean isAdLoaded() {
            return isAdLoad;
        }

        /**
         * Shows the video over the current activity; one loaded ad is shown once.
         */
        @Override
        public void show() {
            // Both checks are needed: the ad stays stored after a show, so the flag is what stops
            // it from playing twice.
            if (mTTRewardVideoAd != null && isAdLoad) {
                Activity activity = ActivityTracker.getInstance().getActivity();
                // Without a tracked activity nothing is shown, yet the flag below is still
                // cleared, so the ad needs a new load before it can be shown.
                if (activity != null) {
                    mTTRewardVideoAd.showRewardVideoAd(activity);
                }
                isAdLoad = false;
            }
        }
    }
}
