/*
 * Wraps one network's reward ad of type T for the mediation layer, and subclasses fill in the
 * network calls through the abstract hooks. load() reads a placement id from the parameter's
 * classData JSON, arms a main-thread timeout, records the request start and calls onHulkAdLoad.
 * The subclass then reports succeed(customAd) or fail(code), and the pending timeout is cancelled
 * either way. Each listener gets at most one outcome because it is nulled after use. A success
 * that arrives after the timeout, or when no listener is set, is put into AdCacheManager. The
 * record* methods stamp event times on the shared parameter and log them.
 */
package app.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import org.lorvaria.mediation.core.wrapperads.StaticAdWrapper;
import org.json.JSONObject;

import app.ad.pool.AdCacheManager;
import app.ad.type.AdFormat;
import app.ad.type.AdSize;
import ad.log.AdEventLogger;
import app.ad.core.AdErrorCode;

/**
 * A base class for reward ad
 *
 *
 */
public abstract class  RewardAd<T> extends RewardAdBase {

    private static final String TAG = "";

    private static final boolean DEBUG = false;
    public String mPlacementId;
    public Context mContext;
    public boolean isSupportDeepLink;
    public AdSize mAdSize;
    private boolean isDestroyed;
    private boolean isTimeout;
    public RewardAdListener mCustomEventRewardAdListener;
    /**
     * Holds only the load-timeout runnable; success, failure and destroy each clear every callback
     * on it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * The parameter is dereferenced at once, so it must be non-null; its expiry, timestamp, tags,
     * session id, deep-link flag and size are copied into fields of the base classes.
     */
    public RewardAd(Context context, RewardAdParameter parameter,
                    RewardAdListener listener) {

        mContext = context;
        mBaseAdParameter = parameter;
        mCustomEventRewardAdListener = listener;
        mExpireTime = mBaseAdParameter.expireTime;
        mTimestamp = mBaseAdParameter.timestamp;
        sampleClassName = mBaseAdParameter.sampleClassName;
        sourceTag = mBaseAdParameter.sourceTag;
        sourceTypeTag = mBaseAdParameter.sourceTypeTag;
        sessionId = mBaseAdParameter.sessionId;
        isSupportDeepLink = mBaseAdParameter.isSupportDeepLink;
        mAdSize = mBaseAdParameter.adSize;

    }

    /***********************************
     * override method
     ***************************************/
    /**
     * Whether load Ad is destroyed
     */
    @Override
    public boolean isDestroyed() {
        return isDestroyed;
    }

    /**
     * Whether load Ad is valid
     */
    @Override
    public boolean isValidAd() {
        // A loaded ad whose age exceeds mExpireTime counts as invalid, as does a destroyed one.
        return isAdLoaded() && !isDestroyed && !isExpired();
    }

    private void loadAdStart() {

        // Goes through the overridable onParseJsonParameter, so a subclass can read the id from
        // another key or format.
        mPlacementId = onParseJsonParameter(mBaseAdParameter.classData);
        if (TextUtils.isEmpty(mPlacementId)) {
            // An empty id skips the timeout, the request timestamp and onHulkAdLoad; fail() both
            // notifies the listener and logs the result.
            fail(AdErrorCode.PLACEMENTID_EMPTY);
        } else {
            onHulkAdReady();
            // The timeout is armed before onHulkAdLoad, so a succeed or fail called synchronously
            // from inside it still finds the runnable and cancels it.
            startWaitingTimeout();
            internalLoadStart();
            onHulkAdLoad();
        }
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    private void loadAdFail(AdErrorCode errorCode) {

        internalLoadFail(errorCode);
        // If onHulkAdError returns true, the subclass has consumed the error and the listener is
        // neither called nor cleared. Nulling the listener keeps a later failure, such as a real
        // error after a timeout, from reaching it a second time.
        if (!onHulkAdError(errorCode) && mCustomEventRewardAdListener != null) {
            mCustomEventRewardAdListener.onAdFailed(errorCode, null);
            mCustomEventRewardAdListener = null;
        }
    }

    private void loadAdSucceed(T customAd) {

        // Resets the timestamp to the load time, so expiry counts from success. For example,
        // expireTime 3600000 keeps the ad valid for one hour after it loads.
        mBaseAdParameter.timestamp = System.currentTimeMillis();
        mTimestamp = mBaseAdParameter.timestamp;
        internalLoadSucceed();

        // The returned ad is what gets delivered or cached, so it must be non-null on the cache
        // path, where getUnitId is called on it.
        RewardAd<T> rewardAd = onHulkAdSucceed(customAd);

        logSourceSucceedEvent(AdErrorCode.RESULT_0K);



        // After a timeout the listener has already received NETWORK_TIMEOUT and been nulled, so a
        // late ad is cached instead of dropped.
        if (isTimeout || mCustomEventRewardAdListener == null) {

            addRewardCache(rewardAd);
        } else {
            if (mCustomEventRewardAdListener != null) {
                mCustomEventRewardAdListener.onAdLoaded(rewardAd, false);
                mCustomEventRewardAdListener = null;
            }
        }
    }

    private void addRewardCache(RewardAd<T> rewardAd) {
        StaticAdWrapper staticAdWrapper = new StaticAdWrapper();
        staticAdWrapper.setAd(rewardAd);
        // The cache is keyed by both the unit id and the placement id parsed at load.
        AdCacheManager.getInstance().putAd(rewardAd.getUnitId(), mPlacementId, staticAdWrapper);
    }

    private void loadAdDestroy() {

        internalDestroy();
        onHulkAdDestroy();
    }

    public void load() {

        loadAdStart();
    }

    public void succeed(T customAd) {
        loadAdSucceed(customAd);
    }

    public void fail(AdErrorCode errorCode) {

        // The listener is notified first; the logged code becomes NETWORK_TIMEOUT if the timeout
        // already fired.
        loadAdFail(errorCode);
        logSourceFailEvent(errorCode);
    }

    @Override
    public void destroy() {

        // The flag is set before teardown, so isValidAd already reports false while
        // onHulkAdDestroy runs.
        isDestroyed = true;
        loadAdDestroy();
    }

    /**
     * A no-op hook called just before the timeout is armed; subclasses may override it for setup.
     */
    public void onHulkAdReady() {
    }

    private void internalLoadStart() {

        logSourceRequestEvent();
    }

    private void internalLoadSucceed() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalLoadFail(AdErrorCode errorCode) {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void internalDestroy() {
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private void onTimeout() {

        // isTimeout stays true afterwards, so later success or failure logging reflects the
        // timeout. The timeout itself only notifies and does not log a result.
        isTimeout = true;
        loadAdFail(AdErrorCode.NETWORK_TIMEOUT);
    }

    private void startWaitingTimeout() {

        long timeoutMS = mBaseAdParameter.timeout;

        // Clearing first keeps only one pending timeout if load() is called again.
        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                onTimeout();
            }
        }, timeoutMS);
    }


    /*********************************************
     * log method
     ****************************************/
    private void logSourceRequestEvent() {
        // elapsedRealtime is monotonic, so request durations are unaffected by wall-clock changes.
        mBaseAdParameter.requestStartTime = SystemClock.elapsedRealtime();

    }

    private void logSourceSucceedEvent(AdErrorCode resultCodes) {

        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();

        // A late success is logged with RESULT_0K but with the timeout flag set on both the
        // parameter and the log call.
        if (isTimeout) {
            mBaseAdParameter.isTimeout = true;
        }
        trackingLoad(resultCodes, isTimeout);
    }

    private void logSourceFailEvent(AdErrorCode resultCodes) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();

        trackingLoad(isTimeout ? AdErrorCode.NETWORK_TIMEOUT : resultCodes, isTimeout);
    }

    /********************************************
     * abstract method
     *************************************/
    public abstract void setContentAd(T customAd);

    public abstract RewardAd<T> onHulkAdSucceed(T customAd);

    public abstract AdFormat onHulkAdStyle();

    public abstract void onHulkAdLoad();

    /**
     * Return true to handle the error in the subclass and suppress the listener callback.
     */
    public abstract boolean onHulkAdError(AdErrorCode errorCode);

    public abstract void onHulkAdDestroy();

    /***********************************************
     * abstract default method
     ******************************************************/
    public String onParseJsonParameter(String customJson) {
        return parsePlacementId(customJson);
    }

    /**
     * Malformed or null JSON yields an empty string, and so does a missing key, since optString
     * returns "" when the key is absent. For example, "{}" gives "".
     */
    private String parsePlacementId(String customJson) {

        JSONObject extraObject = null;
        try {
            extraObject = new JSONObject(customJson);
        } catch (Exception e) {
        }

        if (extraObject == null) {
            return "";
        }

        return extraObject.optString("ad_pid");
    }


    /********************* HULK WRAPPER start ***********************/

    @Override
    public boolean isExpired() {
        long currentTs = System.currentTimeMillis();
        // The ad counts as expired if the clock is now before the load time, or if more than
        // mExpireTime ms have passed. For example, with timestamp 1000 and expireTime 500, now
        // 1600 is expired and now 1400 is not.
        return currentTs < mTimestamp || currentTs - mTimestamp > mExpireTime;
    }

    public String getUnitId() {
        // A null parameter gives "" here instead of throwing.
        return mBaseAdParameter != null ? mBaseAdParameter.unitId : "";
    }

    public String getOfferClass() {
        return mBaseAdParameter != null ? mBaseAdParameter.offerClassName : "";
    }


    @Override
    public void recordImp() {

        trackingImpression();
    }

    @Override
    public void recordClick() {
        trackingClick();
    }

    @Override
    public void recordDismiss() {
        trackingDismiss();

    }

    @Override
    public void recordReward() {
        trackingReward();
    }

    private void trackingImpression() {
        // The time is stamped on the parameter before logging; the logger receives the parameter
        // and its show delay.
        mBaseAdParameter.impressionTime = SystemClock.elapsedRealtime();
        AdEventLogger.logAdEvent(84029557, mBaseAdParameter, mBaseAdParameter.getShowDelay());
    }

    private void trackingClick() {
        mBaseAdParameter.clickTime = SystemClock.elapsedRealtime();
        AdEventLogger.logAdEvent(84029813, mBaseAdParameter, mBaseAdParameter.getClickDelay());
    }

    private void trackingDismiss() {
        mBaseAdParameter.dismissTime = SystemClock.elapsedRealtime();
        AdEventLogger.logAdEvent(84020853, mBaseAdParameter, mBaseAdParameter.getDismissDelay());
    }

    private void trackingReward() {
        mBaseAdParameter.rewardTime = SystemClock.elapsedRealtime();
        AdEventLogger.logAdEvent(84021109, mBaseAdParameter, mBaseAdParameter.getRewardDelay());
    }

    private void trackingLoad(AdErrorCode adErrorCode, boolean timeOut) {
        // Reports the request duration along with the numeric code taken from the error.
        AdEventLogger.logAdResult(mBaseAdParameter, mBaseAdParameter.getRequestDuration(), adErrorCode.code, timeOut);
    }

    /********************* HULK WRAPPER end ************************/
}
