/*
 * Base for an ad source: init registers the source's two tags and runtime class name with
 * TrackingStore, so both tag getters must already work then; loadAd reports through the given
 * listener.
 */
package app.ad.core;

import android.content.Context;

import app.state.TrackingStore;

public abstract class BaseAd<T extends AdRequest, E extends AdListener> {
    private T loadAdBase;
    public void init(Context context){
        TrackingStore.register(context, getSourceTag(),getSourceParseTag(), this.getClass().getName());
    }

    public abstract void loadAd(Context context, T loadAdBase, E listener);

    public abstract void destroy();

    public abstract boolean isSupport();

    public abstract String getSourceTag();

    public abstract String getSourceParseTag();

}
