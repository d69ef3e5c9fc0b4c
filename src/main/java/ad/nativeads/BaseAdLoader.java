/*
 * Runs one native ad request for a subclass that talks to a specific ad network. load() reads the
 * placement id from the request's JSON, arms a timeout on the main looper, stamps the request
 * start and then calls onHulkAdLoad. The subclass answers through succeed(), fail() or gdtFail().
 * The first outcome passed on reaches the CustomEventNativeListener, which is then dropped, so
 * later outcomes are only logged; a late success is also parked in SecondaryAdPool. A failure is
 * passed on only when onHulkAdError returns false. The isTimeout flag and the shared
 * LoadAdParameter carry state between the timer, the result paths and AdEventLogger.
 */
package ad.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import app.ad.core.AdErrorCode;
import ad.log.AdEventLogger;
import app.ad.pool.SecondaryAdPool;
import app.ad.type.AdFormat;
import app.ad.type.AdSize;

import org.lorvaria.mediation.core.wrapperads.NativeAdWrapper;
import org.json.JSONObject;

public abstract class BaseAdLoader<T> {
    private static final String TAG = "";
    private static final boolean DEBUG = false;

    // 当次网络请求参数
    public LoadAdParameter mLoadAdBase;

    /**
     * These three are copied once from the request in the constructor, so later changes to the
     * request's fields do not reach them.
     */
    public AdSize mAdSize;
    public int mAdCount;
    public int mAdRefresh;

    public Context mContext;
    public String placementId;
    public boolean isSupportDeepLink;
    /**
     * Set only by the timeout. Once it is set, a late success is cached instead of delivered, and
     * a later fail() is logged as NETWORK_TIMEOUT.
     */
    private boolean isTimeout;
    private boolean isDestroyed;

    /**
     * Bound to the main looper, so the timeout Runnable runs on the main thread. The timeout is
     * the only thing posted to it, so removeCallbacksAndMessages(null) simply cancels the timeout.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to null right after it receives a callback, so the upstream never sees both a failure
     * and a success for one request.
     */
    private CustomEventNativeListener mCustomEventNativeListener;

    //[parent] -- 构造器

    public BaseAdLoader(Context context, LoadAdParameter loadAdParameter, CustomEventNativeListener listener) {
        // loadAdParameter is dereferenced at once and must not be null. placementId is filled only
        // later, by load().
        this.mContext = context;
        this.mLoadAdBase = loadAdParameter;
        this.isSupportDeepLink = loadAdParameter.isSupportDeepLink;
        this.mAdSize = loadAdParameter.adSize;
        this.mAdCount = loadAdParameter.adCount;
        this.mAdRefresh = loadAdParameter.adRefresh;
        this.mCustomEventNativeListener = listener;
    }

    //[parent] -- 执行入口
    private void loadAdStart() {

        // 接收 json 数据，解析出 placementId
        placementId = onParseJsonParameter(mLoadAdBase.classData);
        // isEmpty covers both a null from an overriding onParseJsonParameter and the "" that
        // getPlacementId returns for bad JSON. Returning here means no timer is armed and
        // onHulkAdLoad never runs.
        if (TextUtils.isEmpty(placementId)) {
            fail(AdErrorCode.PLACEMENTID_EMPTY);
            return;
        }

        onHulkAdReady();

        // The timer is armed before onHulkAdLoad so that a subclass calling succeed() or fail()
        // synchronously inside it still cancels the timer. If it were armed afterwards, the timer
        // would survive and later fire a second, timeout failure.
        startWaitingTimeout();
        internalLoadStart();
        onHulkAdLoad();
    }

    //[parent] -- 执行入口
    private void loadAdFail(AdErrorCode adError) {
        internalLoadFail(adError);
        // A true return means the subclass carries on with the request itself. The listener is
        // then kept, so a later succeed() can still deliver to it.
        if (!onHulkAdError(adError)) {
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdFailed(adError, null);
                mCustomEventNativeListener = null;
            }
        }
    }

    //[parent] -- 执行入口
    private void loadAdSucceed(T baseAdObject) {
        internalLoadSucceed();
        // Stamped before onHulkAdSucceed, so a StaticNativeAd constructed there copies this moment
        // as the base for isExpired.
        mLoadAdBase.timestamp = System.currentTimeMillis();
        StaticNativeAd<T> staticNativeAd = onHulkAdSucceed(baseAdObject);
        if (staticNativeAd != null) {
            staticNativeAd.setPlacementId(placementId);
            staticNativeAd.setContentNative(baseAdObject);
            staticNativeAd.isCheckBuild();

            // 打点，加载成功
            logSourceSucceedEvent(1, AdErrorCode.RESULT_0K, staticNativeAd);

            // 不在超时时间内，或者上游不存在的话无需回传数据
            if (isTimeout || mCustomEventNativeListener == null) {
                // For example, if the timer already fired, the listener has received
                // NETWORK_TIMEOUT and been cleared. The ad is then stored in SecondaryAdPool
                // instead of being lost.
                onCacheNativeAd(staticNativeAd);
            }

            // When the listener is still present, the ad goes to it with fromCache false and is
            // not pooled.
            if (mCustomEventNativeListener != null) {
                mCustomEventNativeListener.onAdLoaded(staticNativeAd, false);
                mCustomEventNativeListener = null;
            }

        } else {
            // A null from onHulkAdSucceed counts as a failed load, with listener notification and
            // logging through fail().
            fail(AdErrorCode.NATIVE_AD_STATIC_ERROR);
        }
    }

    //[parent] -- 执行入口
    private void loadAdDestroy() {
        internalDestroy();
        onHulkAdDestroy();
    }

    //[provider] -- 使用者调用加载
    public void load() {
        loadAdStart();
    }

    //[provider] -- 使用者回复成功结果
    public void succeed(T baseAdObject) {
        loadAdSucceed(baseAdObject);
    }

    //[provider] -- 使用者回复失败结果(Ad 请求错误),并打点
    public void fail(AdErrorCode nativeAdError) {
        // The listener hears first; logSourceFailEvent then stamps the end time and logs.
        loadAdFail(nativeAdError);
        logSourceFailEvent(nativeAdError);
    }

    //[provider] -- 使用者回复失败结果(gdt 加载错误),并打点
    public void gdtFail(AdErrorCode nativeAdError, String code) {
        // Works like fail(), except that the network's own code string is logged and is not
        // replaced by NETWORK_TIMEOUT after a timeout.
        loadAdFail(nativeAdError);
        logSourceGdtFailEvent(code);
    }

    //[parent] -- 销毁
    public void destroy() {
        // Cancels a pending timeout before onHulkAdDestroy, so a destroyed loader reports no late
        // timeout. StaticNativeAd.destroy() also calls this.
        loadAdDestroy();
    }

    //[parent] -- option -- 回调
    public String onParseJsonParameter(String jsonBody) {
        // Override this to read a different JSON shape. The returned value becomes placementId,
        // and a null or empty value stops load().
        return getPlacementId(jsonBody);
    }

    //[parent] -- option -- 回调
    void onCacheNativeAd(StaticNativeAd<T> staticNativeAd) {
        // The pool key is the ad's unit id (or "UNKNOWN" when the request has none) plus the
        // placement id set in loadAdSucceed.
        NativeAdWrapper nativeAdNext = new NativeAdWrapper();
        nativeAdNext.setNativeAd(staticNativeAd);
        SecondaryAdPool.getInstance().putAd(staticNativeAd.getUnitId(), staticNativeAd.getPlacementId(), nativeAdNext);
    }

    //[provider] -- 广告加载前的回调
    public void onHulkAdReady() {
    }

    //[provider] -- 广告加载回调
    public abstract void onHulkAdLoad();

    //[provider] -- 加载成功回调
    public abstract StaticNativeAd<T> onHulkAdSucceed(T baseAdObject);

    //[provider] -- 加载失败回调
    public abstract boolean onHulkAdError(AdErrorCode errorCode);

    //[provider] -- 销毁回调，此时释放资源
    public abstract void onHulkAdDestroy();

    //[provider] -- 广告样式
    public abstract AdFormat onHulkAdStyle();

    //[child] -- 开始加载
    private void internalLoadStart() {
        logSourceRequestEvent();
    }

    //[child] -- 加载成功
    private void internalLoadSucceed() {
        mMainHandler.removeCallbacksAndMessages(null);

    }

    //[child] -- 加载失败
    private void internalLoadFail(AdErrorCode adError) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    //[child] -- 销毁
    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    //[child] -- 超时
    private void onTimeout() {
        isTimeout = true;
        // Nothing is logged on the timeout itself. The outcome is logged when the subclass later
        // reports it, flagged as timed out.
        loadAdFail(AdErrorCode.NETWORK_TIMEOUT);
    }

    //[child] -- 网络超时
    private void startWaitingTimeout() {
        // Clears any timer left from an earlier load() on this loader before posting a new one, so
        // only one timeout is ever pending.
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, mLoadAdBase.timeout);
    }

    //[child] -- 解析成功，打点，request
    private void logSourceRequestEvent() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // request durations are not skewed by clock adjustments.
        mLoadAdBase.requestStartTime = SystemClock.elapsedRealtime();
    }

    //[child] -- 解析成功，打点，内容封装成功
    private void logSourceSucceedEvent(int requrl, AdErrorCode adErrorCode, StaticNativeAd<T> staticNativeAd) {
        try {
            mLoadAdBase.requestEndTime = SystemClock.elapsedRealtime();
            if (isTimeout) {
                // The flag is copied into the request only when true and is never reset here.
                mLoadAdBase.isTimeout = true;
            }

            trackingLoad(adErrorCode, isTimeout);
        } catch (Exception e) {
            throw e;
        }
    }

    //[child] -- 解析失败，打点
    private void logSourceFailEvent(AdErrorCode adErrorCode) {
        mLoadAdBase.requestEndTime = SystemClock.elapsedRealtime();
        // For example, if the timer fired and the subclass later calls fail(X), the code logged is
        // NETWORK_TIMEOUT, not X.
        AdErrorCode errorCodeLast = isTimeout ? AdErrorCode.NETWORK_TIMEOUT : adErrorCode;
        trackingLoad(errorCodeLast, isTimeout);
    }

    private void logSourceGdtFailEvent(String code) {
        mLoadAdBase.requestEndTime = SystemClock.elapsedRealtime();
        trackingGdtLoad(code, isTimeout);
    }

    private String getPlacementId(String body) {
        JSONObject jsonObject = null;
        try {
            // Any parse error, including one from a null body, leaves jsonObject null, so the
            // method returns "".
            jsonObject = new JSONObject(body);
        } catch (Exception ignored) {
        }

        String placementId = "";
        if (jsonObject != null) {
            // optString gives "" when "ad_pid" is absent and converts a non-string value to text;
            // for example, {"ad_pid":123} yields "123".
            placementId = jsonObject.optString("ad_pid");
        }
        return placementId;
    }

    private void trackingLoad(AdErrorCode errorCode, boolean istimeout) {
        // The duration is read after the caller has stamped requestEndTime.
        AdEventLogger.logAdResult(mLoadAdBase, mLoadAdBase.getRequestDuration(), errorCode.code, istimeout);
    }

    private void trackingGdtLoad(String errorCode, boolean istimeout) {
        AdEventLogger.logAdResult(mLoadAdBase, mLoadAdBase.getRequestDuration(), errorCode, istimeout);
    }

}
