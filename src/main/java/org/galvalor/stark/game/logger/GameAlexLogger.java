/*
 * Sends ad lifecycle analytics events through AnalyticsLogger, all under the one event key
 * game_ad_logger. There are two families of entry points. logDispatchShow and logDispatchLoad
 * build a game_ad_dispatch event that carries a raw source string. The logAd* overloads all funnel
 * into logAdEventStatus, which builds a game_ad_status event from enum names plus an optional
 * result code and elapsed time. Every path is gated by isLoggerEnable, which is read from the
 * cloud config when the class loads.
 */
package org.galvalor.stark.game.logger;

import android.os.Bundle;
import android.text.TextUtils;

import org.core.analytics.AnalyticsLogger;
import org.galvalor.stark.game.ads.common.AdType;
import org.galvalor.stark.game.ads.common.LoadType;
import org.galvalor.stark.game.ads.common.MediationSource;
import org.galvalor.stark.game.ads.common.StrategyType;
import org.galvalor.stark.game.ads.config.StarkAdCloudProp;

public class GameAlexLogger {

    private static final boolean DEBUG = false;
    private static final String TAG = "Stark.Game.GameAlexLogger";
    /**
     * Read once at class initialization and never reassigned here, so later config changes are not
     * seen. While it is false, every public method in this class does nothing.
     */
    private static boolean isLoggerEnable = StarkAdCloudProp.getInstance().isAdLoggerEnable();

    public static void logDispatchShow(final String mediationSource, final AdType adType) {
        if (isLoggerEnable) {
            logDispatch(EventAction.AD_SHOW, mediationSource, adType);
        }
    }

    public static void logDispatchLoad(final String mediationSource, final AdType adType) {
        if (isLoggerEnable) {
            logDispatch(EventAction.AD_LOAD, mediationSource, adType);
        }
    }

    /**
     * Bundle keys match the XBI_ADV_OPE_* names in LoggerConstant. source_s is put as given, so a
     * null source string is stored as a null value rather than left out.
     */
    private static void logDispatch(EventAction eventAction, final String mediationSource, final AdType adType) {
        if (isLoggerEnable) {
            final Bundle params = new Bundle();
            params.putString("name_s", EventName.AD_DISPATCHER.name);
            params.putString("action_s", eventAction.name);
            // adType must be non-null because its name field is read directly.
            params.putString("type_s", adType.name);
            params.putString("source_s", mediationSource);
            AnalyticsLogger.logEvent(XALEX_GAME_LOGGER, params);
        }

    }

    /**
     * The overloads with and without strategy and load type arguments all end in the same builder.
     * Load events pass null and 0, so neither result_code_s nor take_l is written.
     */
    public static void logAdLoad(StrategyType strategyType, LoadType loadType, MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_LOAD, strategyType, loadType, mediationSource, adType, null, 0);
    }

    public static void logAdLoad(MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_LOAD, null, null, mediationSource, adType, null, 0);
    }

    /**
     * take is passed straight through as the elapsed time. For example, logAdFill(source, type,
     * "0", 350) produces result_code_s="0" and take_l=350, while a take of 0 or less leaves take_l
     * out.
     */
    public static void logAdFill(StrategyType strategyType, LoadType loadType, MediationSource mediationSource, AdType adType, String resultCode, long take) {
        logAdEventStatus(EventAction.AD_FILL, strategyType, loadType, mediationSource, adType, resultCode, take);
    }

    public static void logAdFill(MediationSource mediationSource, AdType adType, String resultCode, long take) {
        logAdEventStatus(EventAction.AD_FILL, null, null, mediationSource, adType, resultCode, take);
    }

    public static void logAdShow(StrategyType strategyType, LoadType loadType, MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_SHOW, strategyType, loadType, mediationSource, adType, null, 0);
    }

    public static void logAdShow(MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_SHOW, null, null, mediationSource, adType, null, 0);
    }

    public static void logAdClick(StrategyType strategyType, LoadType loadType, MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_CLICK, strategyType, loadType, mediationSource, adType, null, 0);
    }

    public static void logAdClick(MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_CLICK, null, null, mediationSource, adType, null, 0);
    }

    public static void logAdReward(StrategyType strategyType, LoadType loadType, MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_REWARD, strategyType, loadType, mediationSource, adType, null, 0);
    }

    public static void logAdReward(MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_REWARD, null, null, mediationSource, adType, null, 0);
    }

    public static void logAdClose(StrategyType strategyType, LoadType loadType, MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_CLOSE, strategyType, loadType, mediationSource, adType, null, 0);
    }

    public static void logAdClose(MediationSource mediationSource, AdType adType) {
        logAdEventStatus(EventAction.AD_CLOSE, null, null, mediationSource, adType, null, 0);
    }

    /**
     * mediationSource and adType must be non-null because their name fields are read without
     * checks. result_code_s is added only when resultCode is neither null nor empty
     * (TextUtils.isEmpty covers both). take_l is added only for a strictly positive take.
     */
    private static void logAdEventStatus(EventAction eventAction, StrategyType strategyType, LoadType loadType, MediationSource mediationSource, AdType adType, String resultCode, long take) {
        if (isLoggerEnable) {
            final Bundle params = new Bundle();
            params.putString("name_s", EventName.AD_STAUS.name);
            params.putString("action_s", eventAction.name);
            params.putString("source_s", mediationSource.name);
            params.putString("type_s", adType.name);
            if (!TextUtils.isEmpty(resultCode)) {
                params.putString("result_code_s", resultCode);
            }
            if (take > 0) {
                params.putLong("take_l", take);
            }
            AnalyticsLogger.logEvent(XALEX_GAME_LOGGER, params);

        }


    }

    /**
     * Passed to every AnalyticsLogger.logEvent call here, so events are told apart only by their
     * bundle contents.
     */
    private static final String XALEX_GAME_LOGGER = "game_ad_logger";

    /**
     * Each constant's private name field holds the string written as action_s. That field is
     * readable from the outer class because the enum is nested inside it.
     */
    public enum EventAction {

        AD_LOAD("ad_load"), AD_FILL("ad_fill"), AD_SHOW("ad_show"), AD_CLICK("ad_click"), AD_REWARD("ad_reward"), AD_CLOSE("ad_close"), AD_REPLACE("ad_replace");

        EventAction(String name) {
            this.name = name;
        }

        private String name;
    }

    /**
     * Values written as name_s, separating dispatcher events (AD_DISPATCHER) from status events
     * (AD_STAUS) within the single game_ad_logger event.
     */
    public enum EventName {
        AD_DISPATCHER("game_ad_dispatch"), AD_STAUS("game_ad_status"), AD_CACHE("game_ad_cache");

        EventName(String name) {
            this.name = name;
        }

        private String name;
    }
}
