/*
 * Base for an interstitial source loader. load reads the placement id from the classData JSON,
 * starts a main-thread timeout and calls the subclass's onHulkAdLoad; the subclass reports back
 * through succeed, fail or gdtFail. The listener hears the first reported outcome and is then
 * cleared, and a success arriving after the timeout or after that clearing is stored in
 * PrimaryAdPool instead. Request, impression, click and dismiss times are stamped on the shared
 * parameter with SystemClock.elapsedRealtime and logged through AdEventLogger, while expiry is
 * measured in wall-clock time from the moment the load succeeded.
 */
package app.ad.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;
import org.json.JSONObject;

import ad.log.AdEventLogger;
import app.ad.core.AdErrorCode;
import app.ad.pool.PrimaryAdPool;
import app.ad.type.AdFormat;
import app.ad.type.AdSize;

/**
 * Hulk 广告抽象基类
 */
public abstract class AbstractInterstitialAdLoader<T> extends AdBase<app.listener.InterstitialListener, AdParameter> {
    private static final boolean DEBUG = false;

    private static final String TAG = "";

    public String mPlacementId;
    public Context mContext;
    public InterstitialListener mEventInterstitialListener;
    public AdSize mAdSize;
    public boolean isSupportDeepLink;
    /**
     * Runs the load timeout; each removeCallbacksAndMessages(null) on this handler cancels that
     * pending timeout.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean isDestroyed;
    /**
     * Set when the timer fires; a later success then goes to the pool instead of the listener, and
     * the load logs mark the request as timed out.
     */
    private boolean isTimeout;

    /**
     * Copies lifetime, load time, tags, session, deep-link flag and size out of the parameter,
     * while mBaseAdParameter keeps the same object, so later timing writes land on the caller's
     * parameter.
     */
    public AbstractInterstitialAdLoader(Context context, final AdParameter baseAdParameter, InterstitialListener eventInterstitialListener) {
        this.mContext = context;
        this.mBaseAdParameter = baseAdParameter;
        this.mEventInterstitialListener = eventInterstitialListener;
        mExpireTime = baseAdParameter.expireTime;
        mTimestamp = baseAdParameter.timestamp;
        sampleClassName = baseAdParameter.sampleClassName;
        sourceTag = baseAdParameter.sourceTag;
        sourceTypeTag = baseAdParameter.sourceTypeTag;
        sessionId = baseAdParameter.sessionId;
        isSupportDeepLink = baseAdParameter.isSupportDeepLink;
        mAdSize = baseAdParameter.adSize;

    }

    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    @Override
    public boolean isValidAd() {
        // An ad counts as valid only while it is loaded, not destroyed and still within its
        // lifetime.
        return isAdLoaded() && !isDestroyed && !isExpired();
    }

    /**
     * The placement check comes first so a bad id fails before any timer starts; the timer and
     * requestStartTime are then set before onHulkAdLoad, so both cover the whole subclass request.
     */
    private void loadAdStart() {
        mPlacementId = onParseJsonParameter(mBaseAdParameter.classData);
        if (TextUtils.isEmpty(mPlacementId)) {
            fail(AdErrorCode.PLACEMENTID_EMPTY);
            return;
        }
        onHulkAdReady();
        // 针对每个广告加载器进行超时的设置，当超过该设定值的时候，内部广告加载失败
        startWaitingTimeout();
        internalLoadStart();
        onHulkAdLoad();
    }

    /**
     * If onHulkAdError returns true, the subclass has taken the error and the listener is left as
     * it is; otherwise the listener is told once and then cleared, so no second callback reaches
     * it.
     */
    private void loadAdFail(final AdErrorCode errorCode) {
        internalLoadFail(errorCode);
        if (!onHulkAdError(errorCode)) {
            if (mEventInterstitialListener != null) {
                mEventInterstitialListener.onAdFailed(errorCode, null);
                mEventInterstitialListener = null;
            }
        }
    }

    /**
     * Cancels the timeout, then restarts the lifetime clock at the current wall time; with the
     * default lifetime, a load finishing at T expires after T + 2,700,000 ms.
     */
    private void loadAdSucceed(final T interstitialAd) {
        internalLoadSucceed();
        mBaseAdParameter.timestamp = System.currentTimeMillis();
        mTimestamp = mBaseAdParameter.timestamp;
        final AbstractInterstitialAdLoader<T> adLoaderBase = onHulkAdSucceed(interstitialAd);
        logSourceSucceedEvent(AdErrorCode.RESULT_0K);
        // A timed-out load, or one whose listener was already told, parks the late ad in the pool
        // instead of reporting it.
        if (isTimeout || mEventInterstitialListener == null) {
            addInterstitialCache(adLoaderBase);
            return;
        }
        if (mEventInterstitialListener != null) {
            mEventInterstitialListener.onAdLoaded(adLoaderBase, false);
            mEventInterstitialListener = null;
        }
    }

    /**
     * Stores the wrapped ad in the shared pool, keyed by its unit id and this loader's placement
     * id.
     */
    private void addInterstitialCache(final AbstractInterstitialAdLoader<T> interstitialAd) {
        final WrappedAd wrapperAd = new WrappedAd();
        wrapperAd.setInterstitialAd(interstitialAd);
        PrimaryAdPool.getInstance().putAd(interstitialAd.getUnitId(), mPlacementId, wrapperAd);
    }

    private void loadAdDestroy() {
        internalDestroy();
        onHulkAdDestroy();
    }

    /**
     * Entry point; afterwards the subclass must call succeed or fail, or the timer fails the load.
     */
    public void load() {
        loadAdStart();
    }

    /**
     * 广告加载成功的接口
     */
    public void succeed(final T interstitialAd) {
        loadAdSucceed(interstitialAd);
    }

    /**
     * 广告加载失败
     */
    public void fail(AdErrorCode errorCode) {
        // The listener is notified before the failure is logged.
        loadAdFail(errorCode);
        logSourceFailEvent(errorCode);

    }

    /**
     * Same as fail, except that the logged result is the raw code string passed in rather than an
     * AdErrorCode.
     */
    public void gdtFail(AdErrorCode errorCode, String code) {
        loadAdFail(errorCode);
        logSourceGdtFailEvent(code);

    }

    private void logSourceGdtFailEvent(final String code) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        trackingGdtLoad(code, isTimeout);
    }

    @Override
    public void destroy() {
        // The flag is set before teardown, so isValidAd already returns false while the subclass
        // cleans up.
        isDestroyed = true;
        loadAdDestroy();
    }

    public String onParseJsonParameter(String classData) {
        return parsePlacementId(classData);
    }

    public void onHulkAdReady() {
    }

    public abstract AdFormat onHulkAdStyle();

    private void internalLoadStart() {
        logSourceRequestEvent();
    }

    private void internalLoadSucceed() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadFail(final AdErrorCode errorCode) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * isTimeout is set before reporting so that the failure path and any later success both see
     * it; loadAdFail is called directly, so no fail log is written at this point.
     */
    private void onTimeout() {
        isTimeout = true;
        loadAdFail(AdErrorCode.NETWORK_TIMEOUT);
    }

    private void startWaitingTimeout() {
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, mBaseAdParameter.timeout);
    }

    public String getPlacementID() {
        return mPlacementId;
    }

    /**
     * Text that fails to parse leaves jsonObject null and yields an empty id, and a missing ad_pid
     * key also gives an empty string; either way loadAdStart fails with PLACEMENTID_EMPTY.
     */
    private String parsePlacementId(String json) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
        }
        return jsonObject == null ? "" : jsonObject.optString("ad_pid");
    }

    private void logSourceRequestEvent() {
        mBaseAdParameter.requestStartTime = SystemClock.elapsedRealtime();
    }

    private void logSourceSucceedEvent(AdErrorCode code) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        if (isTimeout) {
            mBaseAdParameter.isTimeout = true;
        }
        trackingLoad(code, isTimeout);

    }

    /**
     * E.g. if the timer has fired and the subclass then calls fail with IMAGE_URL_EMPTY, the code
     * logged is 10011, not 1001.
     */
    private void logSourceFailEvent(AdErrorCode errorCode) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        //超时的渠道
        trackingLoad(
                isTimeout ? AdErrorCode.NETWORK_TIMEOUT : errorCode, isTimeout);
    }

    public abstract void setContentAd(T interstitialAd);

    @Override
    public boolean isExpired() {
        final long now = System.currentTimeMillis();
        // The first test also catches a wall clock moved back before the load time; with a
        // 2,700,000 ms lifetime, an ad stamped at T is expired from T + 2,700,001.
        if (now < mTimestamp || now - mTimestamp > mExpireTime) {
            return true;
        }
        return false;
    }

    /**
     * 获取对应的UnitId。
     */
    public String getUnitId() {
        // Returns an empty string when there is no parameter.
        return mBaseAdParameter != null ? mBaseAdParameter.unitId : "";
    }

    public String getOfferClass() {
        return mBaseAdParameter != null ? mBaseAdParameter.offerClassName : "";
    }

    @Override
    public void recordClick() {
        trackingClick();
    }

    @Override
    public void recordImp() {
        trackingImpression();
    }

    @Override
    public void recordDismiss() {
        trackingDismiss();
    }

    @Override
    public String toString() {
        StringBuilder description = new StringBuilder(mBaseAdParameter.toString());
        description.append("\n ")
                .append("getOfferClass = ").append(getOfferClass())
                .append("\n getUnitId = ").append(getUnitId())
                .append("\n isExpired = ").append(isExpired())
                .append("\n getPlacementID = ").append(getPlacementID())
                .append("\n isDisplayed = ").append(isDisplayed())
                .append("\n isAdLoaded = ").append(isAdLoaded());
        return description.toString();
    }

    /**
     * Stamps the impression first, so the logged delay is impression minus load end, or -1 if the
     * load end was never stamped.
     */
    private void trackingImpression() {
        mBaseAdParameter.impressionTime = SystemClock.elapsedRealtime();
        AdEventLogger.logAdEvent(84029557,
            mBaseAdParameter, mBaseAdParameter.getShowDelay());

    }

    private void trackingClick() {
        mBaseAdParameter.clickTime = SystemClock.elapsedRealtime();
        AdEventLogger.logAdEvent(84029813,
            mBaseAdParameter, mBaseAdParameter.getClickDelay());

    }

    private void trackingDismiss() {
        mBaseAdParameter.dismissTime = SystemClock.elapsedRealtime();
        AdEventLogger.logAdEvent(84020853,
            mBaseAdParameter, mBaseAdParameter.getDismissDelay());

    }

    /**
     * Logs the request duration, which is -1 when requestStartTime was never set, as happens when
     * the placement id was empty.
     */
    private void trackingLoad(AdErrorCode adErrorCode, boolean isTimeout) {
        AdEventLogger.logAdResult(mBaseAdParameter,
                mBaseAdParameter.getRequestDuration(), adErrorCode.code, isTimeout);

    }

    private void trackingGdtLoad(String adErrorCode, boolean isTimeout) {
        AdEventLogger.logAdResult(mBaseAdParameter, mBaseAdParameter.getRequestDuration(), adErrorCode, isTimeout);

    }

    public abstract void onHulkAdLoad();

    /**
     * Whatever loader this returns is what the listener or the pool receives.
     */
    public abstract AbstractInterstitialAdLoader<T> onHulkAdSucceed(final T interstitialAd);

    public abstract void onHulkAdDestroy();

    /**
     * Return true to stop the default listener failure callback from running.
     */
    public abstract boolean onHulkAdError(AdErrorCode errorCode);
}
