package org.lorvaria.mediation.openapi;

import android.content.Context;
import android.view.ViewGroup;

import ad.nativeads.NativeViewHolder;
import ad.nativeads.StaticNativeAd;
import app.ad.core.Ad;
import app.listener.AdEventListener;

/**
 * A loaded native or banner ad: prepare puts it into the game's views, and its impression and
 * clicks go to the event listener.
 */
public class NativeAd extends Ad {
    private final StaticNativeAd ad;

    public NativeAd(Context context, StaticNativeAd ad) {
        this.ad = ad;
    }

    public void setEventListener(AdEventListener listener) {
        ad.setNativeEventListener(listener);
    }

    public void prepare(NativeViewBinder binder) {
        NativeViewHolder holder = NativeViewHolder.fromContainer(binder.layout, binder);
        ad.prepare(holder, holder.getViewList());
    }

    public void prepare(NativeAdViewBinder binder) {
        // Null when no view with that id is under the layout.
        ViewGroup container = binder.layout.findViewById(binder.adContainerId);
        // The container alone becomes the binder's layout, with every view id left at 0.
        prepare(new NativeViewBinder.Builder(container).build());
    }
}
