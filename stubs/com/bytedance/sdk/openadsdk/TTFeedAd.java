// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), an outside ad service: a loaded
// feed (native) ad, whose content the app puts into its own views. Shown when the registered
// container is on screen, clicked when one of the registered views is.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TTFeedAd {
    private final AdSlot slot;
    private boolean shown;

    TTFeedAd(AdSlot slot) {
        this.slot = slot;
    }

    public String getTitle() {
        // Unlike Pangle, which returns the served ad's text, title and description are built from
        // the slot.
        return "Ad " + slot.getCodeId();
    }

    public String getDescription() {
        return "A sponsored " + slot.getImageWidth() + "x" + slot.getImageHeight() + " ad";
    }

    public String getButtonText() {
        return "Open";
    }

    public Drawable getIcon() {
        return new ColorDrawable(Color.rgb(0xFF, 0x98, 0x00));
    }

    /** The ad's image, filling the media area. */
    public View getAdView(Context context) {
        View image = new View(context);
        image.setBackgroundColor(Color.DKGRAY);
        return image;
    }

    /** The small mark that tells the user this is an ad. */
    public View getAdLogoView(Context context) {
        TextView logo = new TextView(context);
        logo.setText("AD");
        logo.setTextColor(Color.WHITE);
        logo.setBackgroundColor(Color.GRAY);
        return logo;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
            final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked();
                }
            });
        }
        if (container.isAttachedToWindow()) {
            show(listener);
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                show(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    private void show(AdInteractionListener listener) {
        if (!shown) {
            shown = true;
            listener.onAdShow();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }
}
