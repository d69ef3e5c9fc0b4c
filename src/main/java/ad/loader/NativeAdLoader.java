/*
 * Supplies BaseAdLoader with the native-ad pieces it needs. setupConfig copies the autoplay,
 * refresh, size and retry settings from NativeAdOptions into an AdLoadConfig. createWorker builds
 * a NativeAdTask, which draws from SecondaryAdPool and turns the config plus one AdResponse into a
 * LoadAdParameter request. wrapAd turns a WrappedAd into a new NativeAd, and notifyLoaded reports
 * it through the inherited listener.
 */
package ad.loader;

import android.content.Context;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;
import org.lorvaria.mediation.openapi.NativeAd;
import org.lorvaria.mediation.openapi.NativeAdListener;
import org.lorvaria.mediation.openapi.NativeAdOptions;

import app.ad.type.AdFormat;
import ad.nativeads.LoadAdParameter;
import app.state.AdInfo;
import app.ad.pool.AdPool;
import app.ad.pool.SecondaryAdPool;
import app.ad.core.AdRequest;
import app.ad.core.Ad;
import ad.response.AdResponse;

public class NativeAdLoader extends BaseAdLoader {

    private NativeAdListener nativeAdListener;
    private boolean forceLoaded;

    @Override
    public Ad wrapAd(WrappedAd wrapperAd) {
        return createNativeAd(wrapperAd);
    }

    @Override
    public SerialAdWorker createWorker(Context context, AdInfo options, AdLoadConfig config) {
        // Narrows the options to NativeAdOptions. Passing any other AdInfo type throws
        // ClassCastException.
        return createTask(context, (NativeAdOptions) options, config);
    }

    @Override
    protected void notifyLoaded(Ad ad, boolean fromCache) {
        // Casts to NativeAd, so any other Ad subtype passed here throws ClassCastException.
        notifyAdLoaded((NativeAd) ad, fromCache);
    }

    /**
     * adOption is typed as NativeAdOptions here, and setupConfig relies on that when it casts the
     * inherited adOption back.
     */
    public NativeAdLoader(Context context, String adUnitId, String placement, NativeAdOptions adOption) {
        super(context, adUnitId, placement, adOption);
    }

    /**
     * Keeps the listener in this class and also hands it to the base through setAdListener, which
     * is how notifyAdLoaded's inherited listener field gets it.
     */
    public void setListener(NativeAdListener listener) {
        this.nativeAdListener = listener;
        setAdListener(listener);
    }

    @Override
    public AdFormat getAdType() {
        return AdFormat.TYPE_NATIVE;
    }

    /**
     * Reports to the inherited listener field, which setListener sets too.
     */
    protected void notifyAdLoaded(NativeAd ad, boolean fromCache) {
        if (listener != null)
            listener.onAdLoaded(ad, fromCache);
    }

    @Override
    public void setupConfig(AdLoadConfig adLoadConfig) {
        // Each line casts the constructor's adOption to NativeAdOptions and copies one setting, so
        // the task's createRequest sees these values in the config.
        adLoadConfig.autoPlay = ((NativeAdOptions) adOption).getAutoPlay();
        adLoadConfig.forceRefresh = ((NativeAdOptions) adOption).getForceRefresh();
        adLoadConfig.adSize = ((NativeAdOptions) adOption).getAdSize();
        adLoadConfig.maxRetry = ((NativeAdOptions) adOption).getMaxRetry();
    }

    @Override
    public boolean isLoading() {
        // A forced load counts as loading even when the base loader is not loading.
        return super.isLoading() || forceLoaded;
    }

    public SerialAdWorker createTask(Context context, NativeAdOptions op, AdLoadConfig config) {
        return new NativeAdTask(context, op, config);
    }

    public NativeAd createNativeAd(WrappedAd wrapperAd) {
        // Each call builds a fresh NativeAd from the wrapper's nativeAd field and the loader's
        // context, so no ad instance is shared between loads.
        return new NativeAd(context, wrapperAd.nativeAd);
    }

    /**
     * Static nested class, so it holds no reference to the loader; everything it needs comes
     * through the constructor's context, options and config.
     */
    static class NativeAdTask extends SerialAdWorker<NativeAdOptions> {
        public NativeAdTask(Context context, NativeAdOptions op, AdLoadConfig config) {
            super(context, op, config);
        }

        @Override
        public AdPool<WrappedAd> getPool() {
            return SecondaryAdPool.getInstance();
        }

        public AdFormat getAdType() {
            return AdFormat.TYPE_NATIVE;
        }

        @Override
        public AdRequest createRequest(AdLoadConfig config, AdResponse response) {
            // Fills the request in two stages: first the per-load settings from the config, then
            // the source-specific fields from the AdResponse.
            LoadAdParameter parameter = new LoadAdParameter();
            parameter.unitId = config.adUnitId;
            parameter.sessionId = config.strategyId;
            parameter.placement = config.placement;
            parameter.requestStartTime = config.requestTime;

            parameter.autoPlay = config.autoPlay;
            parameter.forceRefresh = config.forceRefresh;
            parameter.adSize = config.adSize;
            parameter.maxRetry = config.maxRetry;

            // The timeout has a floor of 10000 ms: a configured 5000 becomes 10000, while 15000 is
            // kept as is.
            if (config.timeoutMillis < 10000) {
                parameter.timeout = 10000;
            } else {
                parameter.timeout = config.timeoutMillis;
            }
            parameter.retryCount = config.retryCount;

            // These fields identify which mediation source serves the request, and all are read
            // from the AdResponse chosen for this attempt.
            parameter.placementId = response.getPlacementKey();
            parameter.priority = response.getPriority();
            parameter.classData = response.getClassData();
            parameter.offerClassName = response.getSourceClass();
            parameter.sampleClassName = response.getSimpleName();
            parameter.adType = getAdType();
            parameter.hasReward = config.hasReward;

            parameter.adType = getAdType();
            return parameter;
        }
    }
}
