/*
 * Builds a new ad backend for rewarded, interstitial or banner ads from the SDK strategy id read
 * from StarkAdCloudProp on each call. Only strategy 4 is mapped, to the Hulk-named adapters. Any
 * other id, including 1, 2 and 3, yields null, which callers must handle. Each call creates a new
 * object, so repeated calls share no state.
 */
package org.galvalor.stark.game.core;

import org.galvalor.stark.game.adapter.hulk.HulkBannerAd;
import org.galvalor.stark.game.adapter.hulk.HulkInterstitialAd;
import org.galvalor.stark.game.adapter.hulk.HulkRewardAd;
import org.galvalor.stark.game.ads.config.StarkAdCloudProp;
import org.galvalor.stark.game.base.BaseBannerMediation;
import org.galvalor.stark.game.base.BaseInterstitialMediation;
import org.galvalor.stark.game.base.BaseRewardedMediation;
import org.galvalor.stark.game.common.StarkGameConfig;

public class MediationFactory {
    
    /**
     * Strategy ids compared against getSelectSDKStratergy; of these, only MEDIATION_TYPE_HULK has
     * a case in the switches below.
     */
    public static final int MEDIATION_TYPE_STARK = 1;
    public static final int MEDIATION_TYPE_IS = 2;
    public static final int MEDIATION_TYPE_MP = 3;
    public static final int MEDIATION_TYPE_HULK = 4;

    public static BaseRewardedMediation getRewardedMediation() {
        BaseRewardedMediation rewardedMediation = null;
        // Example: a strategy of 4 gives a new HulkRewardAd, while a strategy of 1 falls to
        // default and returns null.
        switch (StarkAdCloudProp.getInstance().getSelectSDKStratergy()) {
            case MEDIATION_TYPE_HULK:
                rewardedMediation = new HulkRewardAd();
                break;
            default:
                break;
        }
        return rewardedMediation;
    }

    public static BaseInterstitialMediation getInterstitialMediation() {
        BaseInterstitialMediation interstitialMediation = null;
        // Same mapping as the rewarded case; because it is read again on each call, the result
        // follows strategy changes.
        switch (StarkAdCloudProp.getInstance().getSelectSDKStratergy()) {
            case MEDIATION_TYPE_HULK:
                interstitialMediation = new HulkInterstitialAd();
                break;
            default:
                break;
        }
        return interstitialMediation;
    }

    public static BaseBannerMediation getBannerMediation() {
        BaseBannerMediation bannerMediation = null;
        // Banner uses the same single-case mapping, so any strategy other than 4 gives
        // BannerDispatcher a null backend.
        switch (StarkAdCloudProp.getInstance().getSelectSDKStratergy()) {
            case MEDIATION_TYPE_HULK:
                bannerMediation = new HulkBannerAd();
                break;
            default:
                break;
        }
        return bannerMediation;
    }

    private static final String TAG = "Stark.Game.MediationFactory";

    public static final boolean DEBUG = StarkGameConfig.DEBUG;

}
