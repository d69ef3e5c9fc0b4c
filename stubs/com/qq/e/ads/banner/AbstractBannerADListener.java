// Stand-in for the GDT ad SDK (com.qq.e), an outside ad service: what a banner reports. A load
// ends in onADReceiv or onNoAD; the rest are optional.
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {
    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADClosed() {
    }

    public void onADOpenOverlay() {
    }

    public void onADCloseOverlay() {
    }

    public void onADLeftApplication() {
    }
}
