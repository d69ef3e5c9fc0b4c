// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an outside ad service: a loaded
// rewarded video. It plays in the same dialog as an interstitial: shown when the dialog is,
// clicked when its ad view is; closing the shown video earns the reward, then closes the ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private final TTInteractionAd video;

    TTRewardVideoAd(TTInteractionAd video) {
        this.video = video;
    }

    public void setRewardAdInteractionListener(final RewardAdInteractionListener listener) {
        video.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdDismiss() {
                // Unlike Pangle, every close grants the reward, watched or not.
                listener.onRewardVerify(true);
                listener.onAdClose();
            }
        });
    }

    public void showRewardVideoAd(Activity activity) {
        video.showInteractionAd(activity);
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onRewardVerify(boolean rewardVerify);

        void onAdClose();
    }
}
