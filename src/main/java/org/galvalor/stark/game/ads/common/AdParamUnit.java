/*
 * Maps a StrategyType tier to the settings for interstitial and reward ads: whether the tier is
 * on, its unit id, its position id and its default load strategy. Unit ids are fixed strings in
 * code. Enable flags, position ids and strategies are read from StarkAdCloudProp on every call, so
 * cloud changes show up at the next call. All methods are static and keep no state.
 */
package org.galvalor.stark.game.ads.common;

import org.galvalor.stark.game.ads.config.StarkAdCloudProp;

public class AdParamUnit {


    /**
     * LOW is always enabled and only HIGH consults the cloud switch, so turning the high tier off
     * leaves the low tier running. A null strategy makes the enum switch throw
     * NullPointerException.
     */
    public static boolean getInterAdEnable(StrategyType strategy) {
        boolean enable = true;
        switch (strategy) {
            case HIGH:
                enable = StarkAdCloudProp.getInstance().isInterstitialHighAdEnable();
                break;
            case LOW:
            default:
                break;
        }
        return enable;
    }

    /**
     * Follows the same rule as getInterAdEnable but reads the reward high-tier switch instead.
     */
    public static boolean getRewardAdEnable(StrategyType strategy) {
        boolean enable = true;
        switch (strategy) {
            case HIGH:
                enable = StarkAdCloudProp.getInstance().isRewardHighAdEnable();
                break;
            case LOW:
            default:
                break;
        }
        return enable;
    }

    /**
     * Unit ids are hard-coded per tier, not cloud-controlled. With the two StrategyType constants
     * the empty-string default is never reached.
     */
    public static String getInterUnitId(StrategyType strategy) {
        String unitId = "";
        switch (strategy) {
            case HIGH:
                unitId = "M-GameV2-Common-Interstitial-High-0003";
                break;
            case LOW:
                unitId = "M-GameV2-Common-Interstitial-0004";
                break;
            default:
                break;
        }
        return unitId;
    }

    public static String getRewardUnitId(StrategyType strategy) {
        String unitId = "";
        switch (strategy) {
            case HIGH:
                unitId = "M-GameV2-Common-Reward-High-0001";
                break;
            case LOW:
                unitId = "M-GameV2-Common-Reward-0002";
                break;
            default:
                break;
        }
        return unitId;
    }

    /**
     * HIGH and LOW read separate cloud keys, and each falls back inside StarkAdCloudProp to its
     * own manifest meta-data entry.
     */
    public static String getInterAdPositionId(StrategyType strategy) {
        String positionId = "";
        switch (strategy) {
            case HIGH:
                positionId = StarkAdCloudProp.getInstance().getInterstitialHighAdPositionId();
                break;
            case LOW:
                positionId = StarkAdCloudProp.getInstance().getInterstitialLowAdPositionId();
                break;
            default:
                break;
        }
        return positionId;
    }

    public static String getRewardAdPositionId(StrategyType strategy) {
        String positionId = "";
        switch (strategy) {
            case HIGH:
                positionId = StarkAdCloudProp.getInstance().getRewardHighAdPositionId();
                break;
            case LOW:
                positionId = StarkAdCloudProp.getInstance().getRewardLowAdPositionId();
                break;
            default:
                break;
        }
        return positionId;
    }

    /**
     * Returns the tier's strategy string as read, which is empty when the cloud supplies none.
     */
    public static String getInterAdDefaultStrategy(StrategyType strategy) {
        String defaultStrategy = "";
        switch (strategy) {
            case HIGH:
                defaultStrategy = StarkAdCloudProp.getInstance().getInterstitialHighAdStratrgy();
                break;
            case LOW:
                defaultStrategy = StarkAdCloudProp.getInstance().getInterstitialLowAdStratrgy();
                break;
            default:
                break;
        }
        return defaultStrategy;
    }

    /**
     * Mirrors getInterAdDefaultStrategy, using the reward tier keys.
     */
    public static String getRewardAdDefaultStrategy(StrategyType strategy) {
        String defaultStrategy = "";
        switch (strategy) {
            case HIGH:
                defaultStrategy = StarkAdCloudProp.getInstance().getRewardHighAdStratrgy();
                break;
            case LOW:
                defaultStrategy = StarkAdCloudProp.getInstance().getRewardLowAdStratrgy();
                break;
            default:
                break;
        }
        return defaultStrategy;
    }

}
