/*
 * Interstitial loader that fills adapter parameters for each source and draws ads from the primary
 * pool. It hands every loaded ad to the single InterstitialAd set through setAd. Its format is
 * left null, so each request takes its type from the source.
 */
package ad.loader;

import android.content.Context;

import app.ad.type.AdFormat;
import app.ad.pool.AdPool;
import app.ad.pool.PrimaryAdPool;
import app.state.AdInfo;
import app.ad.core.AdRequest;
import app.ad.core.Ad;
import app.ad.interstitial.AdParameter;
import ad.response.AdResponse;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;

public class InterstitialAdLoader extends BaseAdLoader {
    private org.lorvaria.mediation.openapi.InterstitialAd ad;

    /**
     * Must be called before a load completes, since bindAd writes into this object and returns it.
     */
    public void setAd(org.lorvaria.mediation.openapi.InterstitialAd ad) {
        this.ad = ad;
    }

    public InterstitialAdLoader(Context context, String unitId, String strategy, org.lorvaria.mediation.openapi.InterstitialAdOptions adOption) {
        super(context, unitId, strategy, adOption);
    }


    @Override
    public AdFormat getAdType() {
        return null;
    }

    @Override
    public void setupConfig(AdLoadConfig request) {

    }

    @Override
    public Ad wrapAd(WrappedAd rawAdapter) {
        return bindAd(rawAdapter);
    }

    /**
     * Each loaded ad replaces the wrapped ad of the same InterstitialAd instance, so an earlier
     * result is overwritten.
     */
    public org.lorvaria.mediation.openapi.InterstitialAd bindAd(WrappedAd rawAdapter) {
        ad.setWrappedAd(rawAdapter);
        return ad;
    }

    /**
     * Bridges the erased abstract signature to the typed overload. It runs inside the superclass
     * constructor, before this class's fields are set.
     */
    @Override
    public SerialAdWorker createWorker(Context context, AdInfo adOption, AdLoadConfig adRequest) {
        return createWorker(context, (org.lorvaria.mediation.openapi.InterstitialAdOptions) adOption, adRequest);
    }

    public SerialAdWorker createWorker(Context context, org.lorvaria.mediation.openapi.InterstitialAdOptions adOption, AdLoadConfig adRequest) {
        return new InterstitialAdLoader.InterstitialWorker(context, adOption, adRequest);
    }

    static class InterstitialWorker extends SerialAdWorker<org.lorvaria.mediation.openapi.InterstitialAdOptions> {

        public InterstitialWorker(Context context, org.lorvaria.mediation.openapi.InterstitialAdOptions adOption, AdLoadConfig adRequest) {
            super(context, adOption, adRequest);
        }

        @Override
        public AdPool<WrappedAd> getPool() {
            return PrimaryAdPool.getInstance();
        }

        public AdFormat getAdType() {
            return null;
        }

        @Override
        public AdRequest createRequest(AdLoadConfig loadConfig, AdResponse source) {
            AdParameter ad = new AdParameter();
            ad.unitId = loadConfig.adUnitId;
            ad.sessionId = loadConfig.strategyId;
            ad.placement = loadConfig.placement;
            ad.autoPlay = loadConfig.autoPlay;
            ad.adSize = loadConfig.adSize;
            // The timeout has a floor of 10000 ms: a value of 3000 becomes 10000, while 15000 is
            // kept.
            if (loadConfig.timeoutMillis < 10000L) {
                ad.timeout = 10000L;
            } else {
                ad.timeout = loadConfig.timeoutMillis;
            }
            ad.retryCount = loadConfig.retryCount;
            ad.classData = source.getClassData();
            ad.placementId = source.getPlacementKey();
            ad.priority = source.getPriority();
            ad.offerClassName = source.getSourceClass();
            ad.sampleClassName = source.getSimpleName();
            // This is null, so SerialAdWorker takes the type from the source instead.
            ad.adType = getAdType();
            return ad;
        }
    }
}
