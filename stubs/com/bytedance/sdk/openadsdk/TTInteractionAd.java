// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an outside ad service: a loaded
// interstitial. Shown as a dialog over the activity: shown when the dialog is, clicked when its ad
// view is, dismissed when it is closed.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class TTInteractionAd {
    /** The ad opens a page in the browser when clicked; no download. */
    public static final int INTERACTION_TYPE_BROWSER = 2;

    private final AdSlot slot;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTInteractionAd(AdSlot slot) {
        this.slot = slot;
    }

    public int getInteractionType() {
        // Always browser here, so the download listener is never called; Pangle reports the served
        // ad's type.
        return INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        TextView adView = new TextView(activity);
        adView.setText("Ad " + slot.getCodeId());
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setMinimumWidth(slot.getImageWidth());
        adView.setMinimumHeight(slot.getImageHeight());
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (listener != null) listener.onAdShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) listener.onAdDismiss();
            }
        });
        dialog.show();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
