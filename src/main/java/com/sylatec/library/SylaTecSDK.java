/*
 * Static facade that turns game-side calls into analytics events. Most log methods fill an Android
 * Bundle with the app id, an account id that falls back to the client id, and placeholders such as
 * "unknown" or "-1" for blank fields. They then hand the bundle to the shared logger sLogger under
 * a fixed numeric event id. Ad show times are kept in a static map so later click and close events
 * can report elapsed time. Other methods forward to cloud config, consent, Adjust and Umeng
 * helpers, or start share intents on the foreground activity that SylaTecInitProvider tracks.
 */
package com.sylatec.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import analytics.dispatch.ModuleLogger;
import core.app.SdkCore;
import core.io.IoUtils;
import core.log.EventLogger;
import core.util.CountryResolver;
import core.util.EuropeCheck;
import core.util.PersonalizedAdHelper;
import app.util.ConfigFileNameProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.fantasy.consent.PersonalizedAdSettings;
import com.sylatec.library.util.CurrencyTypeCheckUtils;
import com.sylatec.library.util.SharedPrefUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import org.alex.analytics.AnalyticsLoggerFactory;
import cloud.CloudConfig;
import org.elviren.UmengConfig;
import org.elviren.UmengInitializer;

/**
 * 数据埋点SDK
 */

public class SylaTecSDK {


    /**
     * Package-private so other classes in this package can read the collector registered through
     * setStatusCollector; it stays null until that call.
     */
    static UnityStatusCollectorInterface unityStatusCollectorInterface;

    static final String TAG = "SylatecSDK";
    private static final boolean DEBUG = false;
    private static String resolution;
    /**
     * Single logger created when the class loads; every event method here sends through it, except
     * logByAdjust and the empty methods.
     */
    private static EventLogger sLogger = AnalyticsLoggerFactory.getLogger("");



    // ADT 广告日志参数
    private static final String ADV_CONTENT_SHOW = "content_show";
    private static final String ADV_CONTENT_CLICK = "content_click";
    private static final String ADV_OPE_OPEN = "open";
    private static final String ADV_OPE_READY = "ready";
    private static final String ADV_OPE_CLOSE = "close";
    private static final String ADV_OPE_REWARDED = "rewarded";
    private static final String ADV_TYPE_BANNER = "banner";
    private static final String ADV_TYPE_INTERSTITIAL = "interstitial";
    private static final String ADV_TYPE_REWARD = "reward";
    private static final String ADV_TYPE_NATIVE = "native";
    private static final int ADV_NOT_READY = 0;
    private static final int ADV_HAS_READY = 1;

    // 任务ADT 日志参数
    private static final String QUEST_TYPE_MAIN = "main";
    private static final String QUEST_TYPE_SUB = "sub";
    private static final String QUEST_TYPE_NEW = "new";
    private static final String QUEST_STATUS_START = "";
    private static final String QUEST_STATUS_FINISH = "";
    private static final String QUEST_STATUS_FAILURE = "";

    // 默认值
    private static final String DEFAULT_DESCRIPTION = "unknown";
    private static final String DEFAULT_ACCOUNT_LEVEL = "-1";
    private static final long DEFAULT_TIME = -1L;

    // 性别参数
    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;
    private static final int GENDER_OTHER = 0;

    // GDPR 参数
    private static final String GDPR_AGREE = "agree";
    private static final String GDPR_DISAGREE = "disagree";
    private static final String GDPR_PAGE_SHOW = "page_show";

    // IAP类型参数
    private static final String IAP_SUBSCRIPTION = "MEMBERSHIP";

    /**
     * Last content-show time per ad type, in SystemClock.uptimeMillis, written by
     * logAdvContentShow and read by logAdvContentClick and logAdvClose. No code here removes
     * entries, so a later click or close measures from the most recent show of that type.
     */
    private static HashMap<String, Long> sAdvContentShowTimeStamps = new HashMap<String, Long>();

    /**
     * 个性化广告开关
     * @param agree false关闭  true开启
     */
    public static void setPersonalizedAdAgree(boolean agree) {
        // Uses the context held by SdkCore rather than one supplied by the caller.
        PersonalizedAdSettings.setAgree(SdkCore.getContext(), agree);
    }

    /**
     * 个性化广告是否开启
     */
    public static boolean isPersonalizedAdEnable() {
        return PersonalizedAdHelper.isEnabled(SdkCore.getContext());
    }

    /**
     * 判断是否是欧洲国家
     * @return true:欧洲国家
     */
    public static boolean isEurope() {
        // Starts from the resolver's country code; in a debuggable build it may be replaced below
        // before the Europe check.
        String countryCode = CountryResolver.getCountryCode(SdkCore.getContext());
        // 调试模式下可通过外部存储中的配置文件覆盖国家码
        if (SylaTecInitProvider.appDebuggable) {
            FileInputStream inputStream = null;
            try {
                // The override file sits in the root of external storage under a name that
                // ConfigFileNameProvider produces; if the file is absent, the resolved code stays.
                File file = new File(Environment.getExternalStorageDirectory(), ConfigFileNameProvider.decode(new byte[]{}));
                if (file.exists()) {
                    inputStream = new FileInputStream(file);
                    Properties properties = new Properties();
                    properties.load(inputStream);
                    String property = properties.getProperty("country_code", null);
                    Log.i(TAG,"" + property);
                    // A missing or empty country_code property leaves the resolved code in place,
                    // so a file without that key changes nothing.
                    if (!TextUtils.isEmpty(property)) {
                        countryCode = property;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Also runs when the file was missing, in which case closeQuietly receives a null
                // stream.
                IoUtils.closeQuietly(inputStream);
            }
        }
        return EuropeCheck.isEurope(countryCode);
    }


    /**
     * The client id from SdkCore doubles as the account id whenever callers give none; see
     * verifyAccountId.
     */
    public static String getCID() {
        return SdkCore.getClientId();
    }

    /**
     * 首次安装游戏,记录install key
     */
    private static void logInstall() {
        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        // Passing an empty string makes verifyAccountId substitute the client id, as in every
        // event below that passes "".
        event.putString("account_id_s", verifyAccountId(""));
        sLogger.logEvent(84048501, event);

    }

    /**
     * 每次启动游戏,记录startup key
     */
    private static void logStartup() {
        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("server_id_s", verifyCommonField(""));
        // Computed once and cached; it can be null if no window manager is available.
        event.putString("resolution_s", getResolution());
        sLogger.logEvent(84048757, event);

    }

    /**
     * 每次进入主界面,判断是否是新用户,记录install
     */
    public static void logMainPageShow() {

        // On the first entry, install and then startup are logged; every later entry logs startup
        // only. The first-entry mark is written only after both events are sent.
        if (SharedPrefUtil.isFirstEnterMainPage()) {
            logInstall();
            logStartup();
            SharedPrefUtil.enterMainPage();
        } else {
            logStartup();
        }
    }

    /**
     * Null or empty ids are replaced by the client id; for example, logLogin() passes null and so
     * logs getCID().
     */
    private static String verifyAccountId(String accountId) {
        return TextUtils.isEmpty(accountId) ? getCID() : accountId;
    }

    /**
     * 对其它通用的字符串变量进行判空处理
     */
     private static String verifyCommonField(String str) {
        // Null or empty strings become "unknown", so callers that pass "" for the server id always
        // log "unknown".
        return TextUtils.isEmpty(str) ? DEFAULT_DESCRIPTION : str;
    }

    /**
     * 获取当前的手机屏幕分辨率
     */
    private static String getResolution() {

        // Stored in the static field after the first successful lookup. A missing window manager
        // returns null without caching, so the next call tries again.
        if (null == resolution) {
            WindowManager windowManager = (WindowManager) SdkCore.getContext().getSystemService(Context.WINDOW_SERVICE);
            if(windowManager == null){
                return  null;
            }
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Width and height digits are joined with nothing between them; for example, 1080 by
            // 1920 gives "10801920".
            resolution = displayMetrics.widthPixels + "" + displayMetrics.heightPixels;
        }
        return resolution;
    }

    /**
     * 玩家注册
     */
    public static void logRegister(String accountId, String accountType, int age, int gender) {

        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(accountId));
        event.putString("account_type_s", verifyCommonField(accountType));
        event.putString("server_id_s", verifyCommonField(""));
        // The int age is widened to long for the age_l field.
        event.putLong("age_l", age);
        // getGenderStr runs while the bundle is filled, so an unknown gender throws before
        // anything is logged.
        event.putString("gender_s", getGenderStr(gender));
        sLogger.logEvent(84047989, event);

    }

    /**
     * Accepts only the three gender constants 0, 1 and 2; any other value, such as 3, throws
     * IllegalArgumentException.
     */
    private static String getGenderStr(int gender) {
        String str;
        switch (gender) {
            case GENDER_MALE:
                str = "";
                break;
            case GENDER_FEMALE:
                str = "";
                break;
            case GENDER_OTHER:
                str = "";
                break;
            default:
                throw new IllegalArgumentException("illegal gender type " + gender);

        }
        return str;
    }

    /**
     * 使用默认参数记录登录
     */
    public static void logLogin() {
        // Both nulls fall through to defaults: the client id as the account and "-1" as the level.
        logLogin(null, null);
    }

    /**
     * 玩家登陆游戏
     */
    public static void logLogin(String accountId, String accountLevel) {

        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(accountId));
        event.putString("account_level_s", verifyAccountLevel(accountLevel));
        event.putString("server_id_s", verifyCommonField(""));
        sLogger.logEvent(84048245, event);

    }

    /**
     * 验证账号等级
     */
    private static String verifyAccountLevel(String accountLevel) {
        // Null or empty levels become "-1"; the internal events pass "" here and so always log
        // "-1".
        return TextUtils.isEmpty(accountLevel) ? DEFAULT_ACCOUNT_LEVEL : accountLevel;
    }

    /**
     * 一次性支付成功
     */
    public static void logPaySuccess(String orderId, String payChannel,
                                     String currencyType, double realCoinNum, long virtualCoinNum,
                                     String itemId, long itemNum) {

        // One-time purchases and subscriptions share logPayment, and so the same event id and
        // fields.
        logPayment(orderId, payChannel, currencyType, realCoinNum, virtualCoinNum, itemId, itemNum);

    }

    /**
     * 订阅支付成功
     */
    public static void logSubscribe(String orderId, String payChannel,
                                    String currencyType, double realCoinNum) {

        // Subscriptions log zero virtual coins, zero items and the fixed item id "MEMBERSHIP".
        logPayment(orderId, payChannel, currencyType, realCoinNum, 0, IAP_SUBSCRIPTION, 0);

    }

    private static void logPayment(String orderId, String payChannel, String currencyType,
                                   double realCoinNum, long virtualCoinNum, String itemId, long itemNum) {

        // check currency type valid or not
        if(!CurrencyTypeCheckUtils.isValidCurrencyType(currencyType)){
            currencyType = DEFAULT_DESCRIPTION;
        }

        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        // The account id is always the client id here, since no account id is passed in.
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("transaction_id_s", verifyCommonField(orderId));
        event.putString("payment_type_s", verifyCommonField(payChannel));
        event.putString("currency_type_s", verifyCommonField(currencyType));
        event.putDouble("real_coin_num_d", realCoinNum);
        event.putLong("virtual_coin_num_l", virtualCoinNum);
        event.putString("", verifyCommonField(itemId));
        event.putLong("", itemNum);
        event.putString("account_level_s", verifyAccountLevel(""));
        event.putString("server_id_s", verifyCommonField(""));
        sLogger.logEvent(84047477, event);

    }

    /**
     * 购买 item_num_l 默认为1
     */
    public static void logBuy(String itemId) {
        // Shorthand for one item at a total price of 0.
        logBuy(itemId, 1, 0);
    }

    /**
     * buy
     */
    public static void logBuy(String itemId, long itemNum, double itemTotalPrice) {

        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("item_name_s", verifyCommonField(itemId));
        event.putLong("item_num_l", itemNum);
        event.putDouble("item_total_price_d", itemTotalPrice);
        event.putString("account_level_s", verifyAccountLevel(""));
        event.putString("server_id_s", verifyCommonField(""));
        // This field is the only difference from logSell, which uses the same event id and fields.
        event.putString("deal_type_s", "buy");
        sLogger.logEvent(84047733, event);

    }

    /**
     * 出售
     */
    public static void logSell(String itemId, long itemNum, double itemTotalPrice) {

        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("item_name_s", verifyCommonField(itemId));
        event.putLong("item_num_l", itemNum);
        event.putDouble("item_total_price_d", itemTotalPrice);
        event.putString("account_level_s", verifyAccountLevel(""));
        event.putString("server_id_s", verifyCommonField(""));
        // Same event id as logBuy; only this deal type value differs.
        event.putString("deal_type_s", "sell");
        sLogger.logEvent(84047733, event);

    }

    /**
     * 主线任务开始
     *
     * @param questIndex 任务序号
     */
    public static void logQuestBegin(int questIndex) {
        // Main-quest shorthand: the quest id is passed empty and becomes "unknown", the name is
        // "unknown", progress and times are 0, and the completion time is -1.
        logQuest(questIndex, QUEST_STATUS_START, QUEST_TYPE_MAIN, "", DEFAULT_DESCRIPTION, 0, 0, DEFAULT_TIME);
    }

    /**
     * 主线任务完成
     *
     * @param questIndex 任务序号
     */
    public static void logQuestCompleted(int questIndex) {
        logQuest(questIndex, QUEST_STATUS_FINISH, QUEST_TYPE_MAIN, "", DEFAULT_DESCRIPTION, 0, 0, DEFAULT_TIME);
    }

    /**
     * 主线任务完成
     *
     * @param questTime  任务完成时间
     */
    public static void logQuestCompleted(int questIndex, long questTime) {
        // Same as the one-argument form, but with a completion time supplied by the caller.
        logQuest(questIndex, QUEST_STATUS_FINISH, QUEST_TYPE_MAIN, "", DEFAULT_DESCRIPTION, 0, 0, questTime);
    }

    /**
     * 主线任务失败
     *
     * @param questIndex 任务序号
     */
    public static void logQuestFailed(int questIndex) {
        logQuest(questIndex, QUEST_STATUS_FAILURE, QUEST_TYPE_MAIN, "", DEFAULT_DESCRIPTION, 0, 0, DEFAULT_TIME);
    }

    /**
     * 任务失败
     */
    public static void logQuestFailed(int questIndex, String questType, String questId, String questName, int progress, int times) {
        // The caller's quest type, id and name are passed through; blank values become "unknown"
        // inside logQuest.
        logQuest(questIndex, QUEST_STATUS_FAILURE, questType, questId, questName, progress, times, DEFAULT_TIME);
    }

    /**
     * 任务开始
     */
    public static void logQuestBegin(int questIndex, String questType, String questId, String questName, int progress, int times) {
        logQuest(questIndex, QUEST_STATUS_START, questType, questId, questName, progress, times, DEFAULT_TIME);
    }

    /**
     * 任务完成
     */
    public static void logQuestCompleted(int questIndex, String questType, String questId, String questName, int progress, int times) {
        logQuest(questIndex, QUEST_STATUS_FINISH, questType, questId, questName, progress, times, DEFAULT_TIME);

    }

    /**
     * 任务完成
     */
    public static void logQuestCompleted(int questIndex, String questType, String questId, String questName, int progress, int times, long questTime) {
        // The only public overload that passes both a custom quest type and a completion time.
        logQuest(questIndex, QUEST_STATUS_FINISH, questType, questId, questName, progress, times, questTime);

    }

    /**
     * 日志统一调用
     */
    private static void logQuest(int questIndex, String questStatus, String questType, String questId,
                                 String questName, int progress, int times, long questTime) {
        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("quest_id_s", verifyCommonField(questId));
        event.putString("quest_status_s", verifyCommonField(questStatus));
        event.putString("quest_type_s", verifyCommonField(questType));
        event.putString("account_level_s", verifyAccountLevel(""));
        event.putString("server_id_s", verifyCommonField(""));
        event.putString("quest_name_s", verifyCommonField(questName));
        // questIndex, progress and times are stored as ints; complete_time_l holds -1 from
        // DEFAULT_TIME when the caller gave no time.
        event.putInt("quest_index_l", questIndex);
        event.putInt("progress_l", progress);
        event.putInt("times_l", times);
        event.putLong("complete_time_l", questTime);
        sLogger.logEvent(84046965, event);

    }

    /**
     * 广告加载就绪
     */
    public static void logAdvReady(String trigger, String advType, int isReady) {
        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("server_id_s", verifyCommonField(""));
        event.putString("trigger_s", verifyCommonField(trigger));
        event.putString("", verifyCommonField(advType));
        // isReady is logged unchanged, whatever int the caller passes.
        event.putInt("is_ready_l", isReady);
        // Every ad event shares one event id; status_s holds the stage, here the ready stage.
        event.putString("status_s", verifyCommonField(ADV_OPE_READY));
        sLogger.logEvent(84038773, event);

    }

    /**
     * 广告打开
     */
    public static void logAdvOpen(String trigger, String advType) {
        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("server_id_s", verifyCommonField(""));
        event.putString("trigger_s", verifyCommonField(trigger));
        event.putString("", verifyCommonField(advType));
        event.putString("status_s", verifyCommonField(ADV_OPE_OPEN));
        sLogger.logEvent(84038773, event);

    }

    /**
     * 广告展示
     */
    public static void logAdvContentShow(String trigger, String advType) {
        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("server_id_s", verifyCommonField(""));
        event.putString("trigger_s", verifyCommonField(trigger));
        event.putString("", verifyCommonField(advType));
        event.putString("status_s", verifyCommonField(ADV_CONTENT_SHOW));
        sLogger.logEvent(84038773, event);

        // Recorded after the event is sent, so a later click or close of the same ad type reports
        // the time since this show. A new show overwrites the earlier time.
        sAdvContentShowTimeStamps.put(advType, SystemClock.uptimeMillis());
    }

    /**
     * 点击广告内容
     */
    public static void logAdvContentClick(String trigger, String advType) {

        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("server_id_s", verifyCommonField(""));
        event.putString("trigger_s", verifyCommonField(trigger));
        event.putString("", verifyCommonField(advType));
        event.putString("status_s", verifyCommonField(ADV_CONTENT_CLICK));
        // With no earlier show for this type, take_l is left out rather than set to zero.
        Long startTime = sAdvContentShowTimeStamps.get(advType);
        if (startTime != null) {
            // Elapsed uptime in milliseconds since the last show; for example, shown at 10000 and
            // clicked at 12500 gives 2500.
            event.putLong("take_l", SystemClock.uptimeMillis() - startTime);
        }
        sLogger.logEvent(84038773, event);

    }

    /**
     * 激励广告激励
     */
    public static void logAdvRewarded(String trigger) {

        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("server_id_s", verifyCommonField(""));
        event.putString("trigger_s", verifyCommonField(trigger));
        // The ad type is always the reward type; the caller supplies only the trigger.
        event.putString("", verifyCommonField(ADV_TYPE_REWARD));
        event.putString("status_s", verifyCommonField(ADV_OPE_REWARDED));
        sLogger.logEvent(84038773, event);

    }

    /**
     * 广告关闭
     */
    public static void logAdvClose(String trigger, String advType) {
        Bundle event = new Bundle();
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("server_id_s", verifyCommonField(""));
        event.putString("trigger_s", verifyCommonField(trigger));
        event.putString("", verifyCommonField(advType));
        event.putString("status_s", verifyCommonField(ADV_OPE_CLOSE));
        // The show time is not cleared by a click, so take_l here still measures from the show,
        // not from any click.
        Long startTime = sAdvContentShowTimeStamps.get(advType);
        if (startTime != null) {
            event.putLong("take_l", SystemClock.uptimeMillis() - startTime);
        }
        sLogger.logEvent(84038773, event);

    }

    /**
     * GDPR 打开时出现界面时调用
     */
    public static void logGdprPageShow() {
        // GDPR events carry only the action, with no app or account id; the three GDPR methods
        // differ only in that value.
        Bundle event = new Bundle();
        event.putString("action_s", GDPR_PAGE_SHOW);
        sLogger.logEvent(84028021, event);

    }

    /**
     * 同意时调用
     */
    public static void logGdprAgree() {
        Bundle event = new Bundle();
        event.putString("action_s", GDPR_AGREE);
        sLogger.logEvent(84028021, event);

    }

    /**
     * 拒绝时调用
     */
    public static void logGdprDisagree() {
        Bundle event = new Bundle();
        event.putString("action_s", GDPR_DISAGREE);
        sLogger.logEvent(84028021, event);

    }

    /**
     * 点核心界面点击一次
     */
    public static void logCoreClick(String coreName) {
        // Core-screen events store the name as given, without the "unknown" fallback used
        // elsewhere.
        Bundle event = new Bundle();
        event.putString("name_s", coreName);
        sLogger.logEvent(84028277, event);
    }

    /**
     * 核心界面操作时调用
     */
    public static void logCoreOperation(String coreName, String operateStatus) {
        Bundle event = new Bundle();
        event.putString("name_s", coreName);
        event.putString("status_s", operateStatus);
        sLogger.logEvent(84027509, event);

    }

    /**
     * 出现核心界面时调用
     */
    public static void logCoreShow(String coreName) {
        Bundle event = new Bundle();
        event.putString("name_s", coreName);
        sLogger.logEvent(84027765, event);

    }

    /**
     * 玩家自定义事件
     */
    public static void logCustomEvent(String eventName, String customParamsJson) {
        Bundle event = new Bundle();
        // A blank JSON string is allowed and simply leaves custom_params_s out.
        if (!TextUtils.isEmpty(customParamsJson)) {
            // Only a shape check: the text must begin with { and end with }, and it is not parsed.
            if (!customParamsJson.startsWith("{") || !customParamsJson.endsWith("}")) {
                throw new IllegalArgumentException("customParamsJson must be JSON format");
            }
            // Any { after the first character rejects the string; for example, {"a":1} passes,
            // while {"a":{"b":1}} throws, as does a { inside a quoted value.
            if (customParamsJson.lastIndexOf('{') > 0) {
                throw new IllegalArgumentException("customParamsJson can not contains another JSON String");
            }
            // The checks above throw before anything is sent, so an invalid string logs no event.
            event.putString("custom_params_s", customParamsJson);
        }
        event.putString("app_id_s", SdkCore.getAppId());
        event.putString("account_id_s", verifyAccountId(""));
        event.putString("name_s", verifyCommonField(eventName));
        event.putString("server_id_s", verifyCommonField(""));
        sLogger.logEvent(84047221, event);

    }

    /**
     * 记录页面停留时间
     */
    public static void logPageDurationEvent(long duration) {
        // Only the duration is sent, under a fixed name, with no app or account id.
        Bundle event = new Bundle();
        event.putString("name_s", "page_duration");
        event.putLong("duration_l", duration);
        sLogger.logEvent(67240565, event);

    }

    /**
     * 用于调试和BUG修复
     */
    public static void logDebug(String name, String action, String text, String resultCode, String flag) {
        // Fields are stored as given, nulls included; no defaults are applied.
        Bundle event = new Bundle();
        event.putString("name_s", name);
        event.putString("action_s", action);
        event.putString("text_s", text);
        event.putString("result_code_s", resultCode);
        event.putString("flag_s", flag);
        sLogger.logEvent(67247477, event);

    }

    public static String getCloudAttributeValue(String attribute, String defaultValue) {
        return CloudConfig.getAttribute(attribute, defaultValue);
    }

    public static String getCloudFileContent(String configName) {
        InputStream is = null;
        try {
            is = CloudConfig.openFile(SdkCore.getContext(), configName);
            if (is != null) {
                // Reads the whole stream as UTF-8 text.
                return IoUtils.readString(is, "utf8");
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        } finally {
            IoUtils.closeQuietly(is);
        }

    }

    /**
     * 分享文字
     */
    public static void shareText(@NonNull final String shareDialogTitle, @Nullable final String title, @Nullable final String content) {
        // Checked first so that nothing is scheduled when no activity is in the foreground.
        final Activity activity = SylaTecInitProvider.sForegroundActivity;
        if (activity == null) {
            Log.i(TAG, "");
            return;
        }
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reads the foreground activity again when the runnable runs, since the one seen
                // at call time may have gone by then.
                Activity activityTemp = SylaTecInitProvider.sForegroundActivity;
                if (activityTemp == null) {
                    Log.i(TAG, "");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                if (!TextUtils.isEmpty(content)) {
                    intent.putExtra(Intent.EXTRA_TEXT, content);
                }
                // The chooser is titled with shareDialogTitle; empty subject or text extras were
                // left out above.
                activityTemp.startActivity(Intent.createChooser(intent, shareDialogTitle));
                Log.i(TAG, "");
            }
        };
        // Runs at once on the main thread; otherwise it is posted to the activity's UI thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * 分享图片
     *
     * @param bytes 需要分享的ByteArray
     */
    public static void shareImage(byte[] bytes) {
        final Activity activity = SylaTecInitProvider.sForegroundActivity;
        if (activity == null) {
            return;
        }
        FileOutputStream fos = null;
        try {
            // A null or undecodable array leads to an exception that the catch below prints, so
            // nothing is shared.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);//设置分享行为
            shareIntent.setType("image/*");//设置分享内容的类型
            // The same file name in the app's private files directory is reused, so each share
            // overwrites the previous image.
            File imgFile = new File(activity.getFilesDir(), "share.png");
            fos = new FileOutputStream(imgFile);
            // The quality value of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Closed before the URI is handed out so the written bytes are complete; the second
            // close in the finally block has no further effect.
            fos.close();
            // Lets the receiving app read the content URI without holding file permissions.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the app manifest under this
            // package-based name.
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".share.provider", imgFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // Started directly on the calling thread without a chooser, unlike shareText.
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fos);
        }
    }

    /**
     * branch日志接口,当前为空实现
     */
    public static void logByBranch(String taskDesc){
    }
    /**
     * branch日志接口,当前为空实现
     */
    public static void logByBranch(String taskDesc, Bundle bundle){
    }
    /**
     * flurry日志接口,当前为空实现
     */
    public static void logByFlurry(String taskDesc){
    }
    /**
     * flurry日志接口,当前为空实现
     */
    public static void logByFlurry(String taskDesc, HashMap<String, String> extraData){
    }

    /**
     * 调用Alex的接口,上传事件
     * @param event 事件项
     * @param bundle 附带的数据信息
     */
    public static void logEvent(int event, Bundle bundle) {
        // Raw pass-through for events whose id and bundle the caller builds.
        sLogger.logEvent(event, bundle);
    }

    /**
     * 用于记录点击的事件
     * @param clickName 点击的名字
     */
    public static void logClick(String clickName){
        logClick(clickName, null);
    }

    /**
     * 用于记录点击的事件
     * @param clickName 点击的名字
     * @param bundle 附带的数据信息,可为空
     */
    public static void logClick(String clickName, Bundle bundle) {
        // A null bundle is replaced with a new one; a caller's bundle is modified in place, and
        // any existing name_s is overwritten.
        if(bundle == null){
            bundle =new Bundle();
        }
        bundle.putString("name_s", clickName);
        sLogger.logEvent(67262581, bundle);
    }

    /**
     * 设置Unity的状态收集接口
     */
    public static void setStatusCollector(UnityStatusCollectorInterface statusCollector) {
        // Replaces any earlier collector; passing null clears it.
        SylaTecSDK.unityStatusCollectorInterface = statusCollector;
    }

    /**
     * Facebook日志接口,当前为空实现
     */
    public static void logByFacebook(String taskDesc, Bundle bundle){
    }

    /**
     * 记录adjust的日志
     */
    public static void logByAdjust(String eventToken){
        // Sent straight to Adjust, not through the shared logger.
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * 初始化UMeng SDK
     */
    public static void initUMeng(Context context) {
        Log.d(TAG, "initUMeng");
        // Umeng is configured only from the package name of the given context.
        UmengConfig umengConfig = new UmengConfig(context.getPackageName());
        UmengInitializer.initUmeng(umengConfig);
    }
    public static void install(Application context, int versionCode,
                               String versionName, boolean brand, String persistProcessName,
                               final int appNameResId, final int appIconResId) {
        // All arguments go to SdkCore.install unchanged before the analytics module is started.
        SdkCore.install(context, versionCode, versionName, brand, persistProcessName, appNameResId, appIconResId);
        // the analytics engine starts now, so its activity callbacks see the game's first activity
        ModuleLogger.manager();
    }
}
