/*
 * Loads reward video ads through BaseAdLoader. Instead of building a new ad for each load,
 * createRewardAd binds each WrappedAd's reward ad into the single RewardVideoAd set through
 * setRewardAd, so setRewardAd must be called before any ad is wrapped. RewardAdTask draws from
 * AdCacheManager and builds RewardAdParameter requests from the config and an AdResponse.
 */
package ad.loader;

import android.content.Context;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;
import org.lorvaria.mediation.openapi.RewardVideoAd;
import org.lorvaria.mediation.openapi.RewardAdOptions;

import app.ad.type.AdFormat;
import app.state.AdInfo;
import app.ad.pool.AdCacheManager;
import app.ad.pool.AdPool;
import app.ad.core.AdRequest;
import app.ad.core.Ad;
import ad.response.AdResponse;
import app.reward.RewardAdParameter;

public class RewardAdLoader extends BaseAdLoader {

    /**
     * Null until setRewardAd is called, so createRewardAd throws NullPointerException if it runs
     * first.
     */
    private RewardVideoAd rewardAd;

    @Override
    public Ad wrapAd(WrappedAd wrapperAd) {
        return createRewardAd(wrapperAd);
    }

    @Override
    public SerialAdWorker createWorker(Context context, AdInfo options, AdLoadConfig config) {
        // After the cast, overload resolution picks the RewardAdOptions version below, so this is
        // not a recursive call; any other AdInfo type throws ClassCastException.
        return createWorker(context, (RewardAdOptions) options, config);
    }

    public RewardAdLoader(Context context, String adUnitId, String placement, RewardAdOptions adOption) {
        super(context, adUnitId, placement, adOption);
    }

    public SerialAdWorker createWorker(Context context, RewardAdOptions op, AdLoadConfig config) {
        return new RewardAdTask(context, op, config);
    }

    @Override
    public AdFormat getAdType() {
        return AdFormat.TYPE_REWARD;
    }

    @Override
    public void setupConfig(AdLoadConfig adLoadConfig) {
        // Nothing to apply for reward ads.
    }

    public RewardVideoAd createRewardAd(WrappedAd wrapperAd) {
        // Rebinds and returns the same instance on every call, so an ad returned earlier now shows
        // the newest wrapped ad.
        rewardAd.bind(wrapperAd.rewardAd);
        return rewardAd;
    }

    public void setRewardAd(RewardVideoAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    static class RewardAdTask extends SerialAdWorker<RewardAdOptions> {
        public RewardAdTask(Context context, RewardAdOptions op, AdLoadConfig config) {
            super(context, op, config);
        }

        @Override
        public AdPool<WrappedAd> getPool() {
            return AdCacheManager.getInstance();
        }

        public AdFormat getAdType() {
            return AdFormat.TYPE_REWARD;
        }

        @Override
        public AdRequest createRequest(AdLoadConfig config, AdResponse adResponse) {
            // Copies fewer config fields than the native request: requestStartTime, forceRefresh,
            // maxRetry and hasReward are not set here.
            RewardAdParameter parameter = new RewardAdParameter();
            parameter.unitId = config.adUnitId;
            parameter.sessionId = config.strategyId;
            parameter.placement = config.placement;
            parameter.autoPlay = config.autoPlay;
            parameter.adSize = config.adSize;

            // Same 10000 ms floor as native requests: 8000 becomes 10000, while 12000 is kept.
            if (config.timeoutMillis < 10000) {
                parameter.timeout = 10000;
            } else {
                parameter.timeout = config.timeoutMillis;
            }

            parameter.placementId = adResponse.getPlacementKey();
            parameter.priority = adResponse.getPriority();
            parameter.retryCount = config.retryCount;

            parameter.classData = adResponse.getClassData();
            parameter.offerClassName = adResponse.getSourceClass();
            parameter.sampleClassName = adResponse.getSimpleName();
            parameter.adType = getAdType();

            return parameter;
        }
    }
}
