// Stand-in for the GDT ad SDK (com.qq.e), an outside ad service: a banner ad view. loadAD answers
// later on the main thread: the banner for an app id and position id, else onNoAD. The banner is
// exposed once it is on screen and clicked when the view is.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    /** The error for a request without an app id or position id. */
    public static final int ERROR_NO_AD = 100;

    private final String appId;
    private final String posId;
    private AbstractBannerADListener listener;
    private boolean exposed;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onADClicked();
            }
        });
    }

    /**
     * Ignored here; GDT reloads the banner every given number of seconds.
     */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_NO_AD, "no ad for this position"));
                    return;
                }
                TextView creative = new TextView(getContext());
                creative.setText("Ad " + posId);
                creative.setTextColor(Color.WHITE);
                creative.setBackgroundColor(Color.DKGRAY);
                creative.setGravity(Gravity.CENTER);
                addView(creative, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                listener.onADReceiv();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && getChildCount() > 0 && listener != null) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
