package ad.loader;

import android.content.Context;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;
import org.lorvaria.mediation.openapi.RewardAd;
import org.lorvaria.mediation.openapi.RewardAdOptions;

import app.ad.type.AdFormat;
import app.state.AdInfo;
import app.ad.pool.AdCacheManager;
import app.ad.pool.AdPool;
import app.ad.core.AdRequest;
import app.ad.core.Ad;
import ad.response.AdResponse;
import app.reward.RewardAdParameter;

/**
 * Loader for reward ads. It uses the AdCacheManager pool and binds every loaded ad into a single
 * RewardAd instance.
 */
public class RewardAdLoader extends BaseAdLoader {

    private RewardAd rewardAd;

    @Override
    public Ad createAd(WrappedAd wrapperAd) {
        return createRewardAd(wrapperAd);
    }

    @Override
    public SerialAdWorker createTask(Context context, AdInfo options, AdLoadConfig config) {
        return createTask(context, (RewardAdOptions) options, config);
    }

    public RewardAdLoader(Context context, String adUnitId, String placement, RewardAdOptions adOption) {
        super(context, adUnitId, placement, adOption);
    }

    public SerialAdWorker createTask(Context context, RewardAdOptions op, AdLoadConfig config) {
        return new RewardAdTask(context, op, config);
    }

    @Override
    public AdFormat getAdType() {
        return AdFormat.TYPE_REWARD;
    }

    /**
     * Reward options carry no extra fields, so the config keeps whatever defaults it already has.
     */
    @Override
    public void applyConfig(AdLoadConfig adLoadConfig) {
        // Nothing to apply for reward ads.
    }

    /**
     * setRewardAd must be called first, or this throws NullPointerException. Each call rebinds and
     * returns the same object, so an earlier result now shows the newest ad.
     */
    public RewardAd createRewardAd(WrappedAd wrapperAd) {
        rewardAd.bind(wrapperAd.rewardAd);
        return rewardAd;
    }

    public void setRewardAd(RewardAd rewardAd) {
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
            // Unlike the native request, this one does not copy requestTime, forceRefresh,
            // maxRetry or hasReward.
            RewardAdParameter parameter = new RewardAdParameter();
            parameter.adUnitId = config.adUnitId;
            parameter.strategyId = config.strategyId;
            parameter.placement = config.placement;
            parameter.autoPlay = config.autoPlay;
            parameter.adType2 = config.adType2;

            // The timeout is at least 10000 ms, so a config of 5000 is sent as 10000.
            if (config.timeoutMillis < 10000) {
                parameter.timeoutMillis = 10000;
            } else {
                parameter.timeoutMillis = config.timeoutMillis;
            }

            parameter.placementKey = adResponse.getPlacementKey();
            parameter.priority = adResponse.getPriority();
            parameter.retryCount = config.retryCount;

            parameter.adId = adResponse.getAdId();
            parameter.sourceClass = adResponse.getSourceClass();
            parameter.simpleName = adResponse.getSimpleName();
            parameter.adType = getAdType();

            return parameter;
        }
    }
}
