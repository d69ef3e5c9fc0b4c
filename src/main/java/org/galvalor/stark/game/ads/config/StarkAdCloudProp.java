/*
 * Central accessor for the game ad remote configuration. Each getter queries CloudConfig with a
 * key constant and a default at call time, so the class holds no values apart from its singleton
 * instance. On/off switches count as enabled only when the value equals 1. Numeric limits and
 * intervals are returned as read, and position ids fall back to manifest meta-data read through
 * StarkContext.sContext. isRetryAdEnable and getRetryOnceInterval route an int ad type from
 * StarkGameConfig to the matching tier getter, and AdParamUnit and LoadRetryStrategy consume these
 * values.
 */
package org.galvalor.stark.game.ads.config;

import cloud.CloudConfig;
import org.galvalor.stark.game.common.StarkContext;
import org.galvalor.stark.game.common.StarkGameConfig;
import org.galvalor.stark.game.core.MediationFactory;
import app.cache.MetaDataReader;

public class StarkAdCloudProp {
    private static final String TAG = "Stark.Game.StarkAdCloudProp";

    private static final boolean DEBUG = false;

    /**
     * Each constant's value is the key looked up in CloudConfig. The Java name can change freely,
     * but changing the string makes the getter read a different setting and fall back to its
     * default.
     */
    public static final String TRADE_GAME_AD_MASTER_ENABLE = "7HNe9Ls"; //Game入口总开关
    /**
     * The *_HIGH_ENABLE keys gate only the high tier in AdParamUnit. There is no low-tier key, so
     * from that class's view the low tier is always on.
     */
    public static final String TRADE_GAME_AD_REWARD_ENABLE = "7s5uMK";
    public static final String TRADE_GAME_AD_REWARD_HIGH_ENABLE = "dP8r7TA";
    public static final String TRADE_GAME_AD_INTERSTITIAL_ENABLE = "NHHkVLs";
    public static final String TRADE_GAME_AD_INTERSTITIAL_HIGH_ENABLE = "vHl9JzQ";
    public static final String TRADE_GAME_AD_NATIVE_ENABLE = "9rLOsu";
    public static final String TRADE_GAME_AD_BANNER_ENABLE = "9H0AjAS";
    public static final String TRADE_GAME_AD_LOGGER_ENABLE = "Rapl1EM";//广告后台上报开关
    public static final String TRADE_GAME_AD_SELECT_SDK_STRATEGY = "SanKS12";//SDK配置优先级策略
    public static final String TRADE_GAME_AD_FACEBOOK_LOAD_INTERVAL_SEC = "RGxoDTx";//Facebook广告请求时间间隔，默认0秒
    public static final String TRADE_GAME_AD_FACEBOOK_LOAD_TOO_FREQUENTLY_PROTECTION_SEC = "UGjwkLs";//针对Facebook广告请求时间间隔保护的CD时间，默认300秒
    public static final String TRADE_GAME_AD_ADMOB_LOAD_INTERVAL_SEC = "cG9VYnE";//Admob广告请求时间间隔，默认0秒
    /**
     * Retry switches and interval lists come in four tier pairs, which isRetryAdEnable and
     * getRetryOnceInterval select by ad type.
     */
    public static final String TRADE_GAME_AD_REWARD_RETRY_HIGH_ENABLE = "uaDh9dh";//激励视频高价广告重新请求开关，默认开启
    public static final String TRADE_GAME_AD_REWARD_RETRY_HIGH_LOAD_INTERVAL_MIN = "UPapEwu";//激励视频高价广告重新请求失败后重试的时间间隔，单位分钟。默认1分钟，支持分阶段配置多个。
    public static final String TRADE_GAME_AD_REWARD_RETRY_LOW_ENABLE = "Gqg44S";//激励视频低价广告重新请求开关，默认开启
    public static final String TRADE_GAME_AD_REWARD_RETRY_LOW_LOAD_INTERVAL_MIN = "IHVJPj1";//激励视频低价广告重新请求失败后重试的时间间隔，单位分钟。默认5分钟，支持分阶段配置多个。
    public static final String TRADE_GAME_AD_INTERSTITIAL_RETRY_HIGH_ENABLE = "TawLaxb";//插页高价广告重新请求开关，默认开启
    public static final String TRADE_GAME_AD_INTERSTITIAL_RETRY_HIGH_LOAD_INTERVAL_MIN = "rGP9Kmq";//插页高价广告重新请求失败后重试的时间间隔，单位分钟。默认1分钟，支持分阶段配置多个。
    public static final String TRADE_GAME_AD_INTERSTITIAL_RETRY_LOW_ENABLE = "Y9vTuc";//插页低价广告重新请求开关，默认开启
    public static final String TRADE_GAME_AD_INTERSTITIAL_RETRY_LOW_LOAD_INTERVAL_MIN = "PhwQPn";//插页低价广告重新请求失败后重试的时间间隔，单位分钟。默认5分钟，支持分阶段配置多个。
    public static final String TRADE_GAME_AD_INTERSTITIAL_HIGH_CACHE_POOL_COUNT = "2HRFTXe";//插页高价缓存池缓存数量限制，默认2个
    public static final String TRADE_GAME_AD_INTERSTITIAL_LOW_CACHE_POOL_COUNT = "2agrfJE";//插页低价缓存池缓存数量限制，默认1个
    public static final String TRADE_GAME_AD_REWARD_HIGH_CACHE_POOL_COUNT = "34Jxij";//激励视频高价缓存池缓存数量限制，默认1个
    public static final String TRADE_GAME_AD_REWARD_LOW_CACHE_POOL_COUNT = "vHAs9Ty";//激励视频低价缓存池缓存数量限制，默认1个
    public static final String TRADE_GAME_AD_NATIVE_CACHE_POOL_COUNT = "7PEDXsO";//原生广告缓存池缓存数量限制，默认2个
    public static final String TRADE_GAME_AD_BANNER_CACHE_POOL_COUNT = "QPjpsPO";//banner广告缓存池缓存数量限制，默认2个
    public static final String TRADE_GAME_AD_REWARD_HIGH_ADPOSITIONID = "WHECxch";//激励视频高价广告PositionId
    public static final String TRADE_GAME_AD_REWARD_LOW_ADPOSITIONID = "pQH38e";//激励视频低价广告PositionId
    public static final String TRADE_GAME_AD_INTERSTITIAL_HIGH_ADPOSITIONID = "1GFxvtx";//插页高价广告PositionId
    public static final String TRADE_GAME_AD_INTERSTITIAL_LOW_ADPOSITIONID = "kJCnOj";//插页低价广告PositionId
    public static final String TRADE_GAME_AD_NATIVE_ADPOSITIONID = "1HUySM5";//原生广告PositionId
    public static final String TRADE_GAME_AD_BANNER_ADPOSITIONID = "bGvXfDz";//Banner广告PositionId
    /**
     * Strategy keys default to an empty string when read.
     */
    public static final String TRADE_GAME_AD_REWARD_HIGH_STRATEGY = "qgcj1w";//激励视频广告高价默认拉去策略
    public static final String TRADE_GAME_AD_REWARD_LOW_STRATEGY = "baSsdMa";//激励视频广告低价默认拉去策略
    public static final String TRADE_GAME_AD_INTERSTITIAL_HIGH_STRATEGY = "fHy5137";//插页广告高价默认拉去策略
    public static final String TRADE_GAME_AD_INTERSTITIAL_LOW_STRATEGY = "GPHC0mY";//插页广告低价默认拉去策略
    public static final String TRADE_GAME_AD_NATIVE_STRATEGY = "JuMyIv";//原生广告默认拉去策略
    public static final String TRADE_GAME_AD_BANNER_STRATEGY = "Ba9Qlzc";//banner广告默认拉去策略
    public static final String TRADE_GAME_AD_LOOP_LOAD_INTERVAL_TIME = "aPR7Cod";//Stark内部循环自动加载请求的间隔时间，默认20

    // manifest meta-data keys for the default values
    private static final String STARK_REWARD_HIGH_AD_POSITION_ID = "game.reward.high.ad.position";
    private static final String STARK_REWARD_LOW_AD_POSITION_ID = "game.reward.low.ad.position";
    private static final String STARK_INTERSTITIAL_HIGH_AD_POSITION_ID = "game.interstitial.high.ad.position";
    private static final String STARK_INTERSTITIAL_LOW_AD_POSITION_ID = "game.interstitial.low.ad.position";
    private static final String STARK_NATIVE_AD_POSITION_ID = "game.native.ad.position";
    private static final String STARK_BANNER_AD_POSITION_ID = "game.banner.ad.position";
    /**
     * These two meta-data keys have no cloud counterpart, so their values come only from the
     * manifest.
     */
    private static final String MOPUB_REWARD_UNIT_ID = "mopub.reward.unit.id";
    private static final String MOPUB_INTERSTITIAL_UNIT_ID = "mopub.interstitial.unit.id";


    /**
     * Volatile, so the double-checked getInstance never publishes a partly constructed object to
     * another thread.
     */
    private static volatile StarkAdCloudProp mInstance;

    /**
     * The constructor does no work. The lock only prevents two threads from each creating an
     * instance on first use.
     */
    public static StarkAdCloudProp getInstance() {
        if (mInstance == null) {
            synchronized (StarkAdCloudProp.class) {
                if (mInstance == null) {
                    mInstance = new StarkAdCloudProp();
                }
            }
        }
        return mInstance;
    }

    //Stark入口广告总开关
    public boolean isGameAdEnable() {
        // With the default of 1 the entry switch stays on unless the cloud supplies a different
        // number. Any value other than 1, such as 0 or 2, turns it off.
        return CloudConfig.get(TRADE_GAME_AD_MASTER_ENABLE, 1) == 1;
    }

    //SDK配置优先级策略
    public int getSelectSDKStratergy() {
        // Defaults to MediationFactory.MEDIATION_TYPE_HULK, so that mediation type is chosen
        // unless the cloud supplies another int.
        return CloudConfig.get(TRADE_GAME_AD_SELECT_SDK_STRATEGY, MediationFactory.MEDIATION_TYPE_HULK);
    }

    //广告激励视频开关
    public boolean isRewardAdEnable() {
        return CloudConfig.get(TRADE_GAME_AD_REWARD_ENABLE, 1) == 1;
    }

    /**
     * Gates only the HIGH reward tier. AdParamUnit.getRewardAdEnable reads it and treats LOW as
     * always enabled.
     */
    public boolean isRewardHighAdEnable() {
        return CloudConfig.get(TRADE_GAME_AD_REWARD_HIGH_ENABLE, 1) == 1;
    }


    //广告插页视频开关
    public boolean isInterstitialAdEnable() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_ENABLE, 1) == 1;
    }

    /**
     * Read by AdParamUnit.getInterAdEnable for StrategyType.HIGH only.
     */
    public boolean isInterstitialHighAdEnable() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_HIGH_ENABLE, 1) == 1;
    }

    // 原生广告开关
    public boolean isNativeAdEnable() {
        return CloudConfig.get(TRADE_GAME_AD_NATIVE_ENABLE, 1) == 1;
    }

    //Banner广告开关
    public boolean isBannerAdEnable() {
        return CloudConfig.get(TRADE_GAME_AD_BANNER_ENABLE, 1) == 1;
    }

    /**
     * Uses the same equals-1 rule as the other switches.
     */
    public boolean isAdLoggerEnable() {
        return CloudConfig.get(TRADE_GAME_AD_LOGGER_ENABLE, 1) == 1;
    }

    //Facebook广告请求时间间隔，默认0秒
    public long getFacebookLoadIntervalTIime() {
        return CloudConfig.get(TRADE_GAME_AD_FACEBOOK_LOAD_INTERVAL_SEC, 0);
    }

    //针对Facebook广告请求时间间隔保护的AD时间，默认300秒
    public long getFacebookLoadTooFrequentlyProtectionTime() {
        return CloudConfig.get(TRADE_GAME_AD_FACEBOOK_LOAD_TOO_FREQUENTLY_PROTECTION_SEC, 300);
    }


    //Admob广告请求时间间隔，默认0秒
    public long getAdmobLoadIntervalTIime() {
        return CloudConfig.get(TRADE_GAME_AD_ADMOB_LOAD_INTERVAL_SEC, 0);
    }

    /**
     * Reached through isRetryAdEnable for TYPE_REWARD_AD_HIGH. When it is off,
     * LoadRetryStrategy.startRetryLoad returns without scheduling.
     */
    public boolean isRewardHighAdRetryEnable() {
        return CloudConfig.get(TRADE_GAME_AD_REWARD_RETRY_HIGH_ENABLE, 1) == 1;
    }


    //激励视频高价广告重新请求失败后重试的时间间隔，单位分钟。默认1分钟，支持分阶段配置多个。
    public String getRewardHighAdReTryLoadTime() {
        // The string may hold several comma-separated minute values. LoadRetryStrategy splits it
        // and takes the entry at its persisted retry count, so "1,2,5" gives 1, then 2, then 5
        // minutes for every later retry.
        return CloudConfig.get(TRADE_GAME_AD_REWARD_RETRY_HIGH_LOAD_INTERVAL_MIN, "1");
    }

    public boolean isRewardLowAdRetryEnable() {
        return CloudConfig.get(TRADE_GAME_AD_REWARD_RETRY_LOW_ENABLE, 1) == 1;
    }

    //激励视频低价广告重新请求失败后重试的时间间隔，单位分钟。默认5分钟，支持分阶段配置多个。
    public String getRewardLowAdReTryLoadTime() {
        // The default "5" makes low-tier retries wait five minutes each, against one minute for
        // the high tier.
        return CloudConfig.get(TRADE_GAME_AD_REWARD_RETRY_LOW_LOAD_INTERVAL_MIN, "5");
    }

    public boolean isInterstitialHighAdRetryEnable() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_RETRY_HIGH_ENABLE, 1) == 1;
    }

    //插页高价广告重新请求失败后重试的时间间隔，单位分钟。默认1分钟，支持分阶段配置多个。
    public String getInterstitialHighAdReTryLoadTime() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_RETRY_HIGH_LOAD_INTERVAL_MIN, "1");
    }

    public boolean isInterstitialLowAdRetryEnable() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_RETRY_LOW_ENABLE, 1) == 1;
    }

    //插页低价广告重新请求失败后重试的时间间隔，单位分钟。默认5分钟，支持分阶段配置多个。
    public String getInterstitialLowAdReTryLoadTime() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_RETRY_LOW_LOAD_INTERVAL_MIN, "5");
    }

    //插页高价缓存池缓存数量限制，默认2个
    public int getInterstitialHighCachePoolCount() {
        // Limits are returned exactly as read, and nothing here clamps zero or negative values.
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_HIGH_CACHE_POOL_COUNT, 2);
    }

    //插页低价缓存池缓存数量限制，默认1个
    public int getInterstitialLowCachePoolCount() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_LOW_CACHE_POOL_COUNT, 1);
    }

    //激励视频高价缓存池缓存数量限制，默认1个
    public int getRewardHighCachePoolCount() {
        return CloudConfig.get(TRADE_GAME_AD_REWARD_HIGH_CACHE_POOL_COUNT, 1);
    }

    //激励视频低价缓存池缓存数量限制，默认1个
    public int getRewardLowCachePoolCount() {
        return CloudConfig.get(TRADE_GAME_AD_REWARD_LOW_CACHE_POOL_COUNT, 1);
    }

    //原生广告缓存池缓存数量限制，默认2个
    public int getNativeCachePoolCount() {
        return CloudConfig.get(TRADE_GAME_AD_NATIVE_CACHE_POOL_COUNT, 2);
    }

    //banner广告缓存池缓存数量限制，默认2个
    public int getBannerCachePoolCount() {
        return CloudConfig.get(TRADE_GAME_AD_BANNER_CACHE_POOL_COUNT, 2);
    }


    //激励视频高价广告PositionId
    public String getRewardHighAdPositionId() {
        // The meta-data fallback is read on every call, even when the cloud holds a value, because
        // Java evaluates the argument before CloudConfig.get runs. AdParamUnit picks this getter
        // for StrategyType.HIGH.
        return CloudConfig.get(TRADE_GAME_AD_REWARD_HIGH_ADPOSITIONID, MetaDataReader.getMetaData(StarkContext.sContext, STARK_REWARD_HIGH_AD_POSITION_ID));
    }

    //激励视频低价广告PositionId
    public String getRewardLowAdPositionId() {
        // Uses the same cloud-then-meta-data lookup, and AdParamUnit selects it for
        // StrategyType.LOW.
        return CloudConfig.get(TRADE_GAME_AD_REWARD_LOW_ADPOSITIONID, MetaDataReader.getMetaData(StarkContext.sContext, STARK_REWARD_LOW_AD_POSITION_ID));
    }

    //插页高价广告PositionId
    public String getInterstitialHighAdPositionId() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_HIGH_ADPOSITIONID, MetaDataReader.getMetaData(StarkContext.sContext, STARK_INTERSTITIAL_HIGH_AD_POSITION_ID));
    }

    //插页低价广告PositionId
    public String getInterstitialLowAdPositionId() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_LOW_ADPOSITIONID, MetaDataReader.getMetaData(StarkContext.sContext, STARK_INTERSTITIAL_LOW_AD_POSITION_ID));
    }

    //原生广告PositionId
    public String getNativeAdPositionId() {
        // Native and banner each have a single position id, with no high/low split.
        return CloudConfig.get(TRADE_GAME_AD_NATIVE_ADPOSITIONID, MetaDataReader.getMetaData(StarkContext.sContext, STARK_NATIVE_AD_POSITION_ID));
    }


    //Banner广告PositionId
    public String getBannerAdPositionId() {
        return CloudConfig.get(TRADE_GAME_AD_BANNER_ADPOSITIONID, MetaDataReader.getMetaData(StarkContext.sContext, STARK_BANNER_AD_POSITION_ID));
    }


    //激励视频广告高价默认拉去策略
    public String getRewardHighAdStratrgy() {
        // AdParamUnit returns this string unchanged, so its callers see an empty string when no
        // strategy is configured.
        return CloudConfig.get(TRADE_GAME_AD_REWARD_HIGH_STRATEGY, "");
    }

    //激励视频广告低价默认拉去策略
    public String getRewardLowAdStratrgy() {
        return CloudConfig.get(TRADE_GAME_AD_REWARD_LOW_STRATEGY, "");
    }

    //插页广告高价默认拉去策略
    public String getInterstitialHighAdStratrgy() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_HIGH_STRATEGY, "");
    }

    //插页广告低价默认拉去策略
    public String getInterstitialLowAdStratrgy() {
        return CloudConfig.get(TRADE_GAME_AD_INTERSTITIAL_LOW_STRATEGY, "");
    }

    //原生广告默认拉去策略
    public String getNativeAdStratrgy() {
        return CloudConfig.get(TRADE_GAME_AD_NATIVE_STRATEGY, "");
    }

    //banner广告默认拉去策略
    public String getBannerAdStratrgy() {
        return CloudConfig.get(TRADE_GAME_AD_BANNER_STRATEGY, "");
    }

    //Mopub插页广告UnitID
    public String getMopubInterstitialAdUnitID() {
        // Comes only from manifest meta-data via the static StarkContext.sContext, with no cloud
        // key to override it.
        return MetaDataReader.getMetaData(StarkContext.sContext, MOPUB_INTERSTITIAL_UNIT_ID);
    }

    //Mopub激励视频UnitID
    public String getMopubRewardAdUnitID() {
        return MetaDataReader.getMetaData(StarkContext.sContext, MOPUB_REWARD_UNIT_ID);
    }

    /**
     * Each of the four tier constants maps to its own switch. Any other ad type returns false,
     * which makes LoadRetryStrategy skip the retry entirely.
     */
    public boolean isRetryAdEnable(int adType) {
        boolean enable = false;
        switch (adType) {
            case StarkGameConfig.TYPE_REWARD_AD_HIGH:
                enable = isRewardHighAdRetryEnable();
                break;
            case StarkGameConfig.TYPE_REWARD_AD_LOW:
                enable = isRewardLowAdRetryEnable();
                break;
            case StarkGameConfig.TYPE_INTERSTITIAL_AD_HIGH:
                enable = isInterstitialHighAdRetryEnable();
                break;
            case StarkGameConfig.TYPE_INTERSTITIAL_AD_LOW:
                enable = isInterstitialLowAdRetryEnable();
                break;
            default:
                break;
        }
        return enable;
    }

    /**
     * Unknown types get "1", but isRetryAdEnable has already rejected them before
     * LoadRetryStrategy asks for an interval.
     */
    public String getRetryOnceInterval(int adType) {
        String interval = "1";
        switch (adType) {
            case StarkGameConfig.TYPE_REWARD_AD_HIGH:
                interval = getRewardHighAdReTryLoadTime();
                break;
            case StarkGameConfig.TYPE_REWARD_AD_LOW:
                interval = getRewardLowAdReTryLoadTime();
                break;
            case StarkGameConfig.TYPE_INTERSTITIAL_AD_HIGH:
                interval = getInterstitialHighAdReTryLoadTime();
                break;
            case StarkGameConfig.TYPE_INTERSTITIAL_AD_LOW:
                interval = getInterstitialLowAdReTryLoadTime();
                break;
            default:
                break;
        }
        return interval;
    }

    //Stark内部循环自动加载请求的间隔时间，默认20
    public long getLoopLoadAdIntervalTime() {
        // Defaults to 20 and is returned without any bounds applied.
        return CloudConfig.get(TRADE_GAME_AD_LOOP_LOAD_INTERVAL_TIME, 20);
    }
}
