// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an outside ad service: loads ads.
// Like the service it answers later on the main thread: an ad for a slot with a code id, else an
// error. Other formats add their load method and listener here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdNative {
    /** The error for a request whose code id is missing. */
    public static final int ERROR_CODE_ID_INVALID = 40006;

    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
    }

    public void loadInteractionAd(final AdSlot slot, final InteractionAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike Pangle, which fetches over the network, any non-empty code id loads an ad
                // here.
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_CODE_ID_INVALID, "code id is invalid");
                } else {
                    listener.onInteractionAdLoad(new TTInteractionAd(slot));
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_CODE_ID_INVALID, "code id is invalid");
                } else {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd(new TTInteractionAd(slot)));
                }
            }
        });
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_CODE_ID_INVALID, "code id is invalid");
                } else {
                    listener.onFeedAdLoad(new TTFeedAd(slot));
                }
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(TTFeedAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }
}
