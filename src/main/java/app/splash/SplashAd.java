/*
 * Wraps one network's splash ad of type T, and subclasses supply the network calls through the
 * abstract hooks. load() parses a placement id from the parameter's classData JSON, arms a
 * main-thread timeout, records the request start and calls onHulkAdLoad. The subclass reports
 * succeed(customAd), fail(code) or gdtFail(code, text), and each of these cancels the pending
 * timeout. A success reaches the listener only if the timeout has not fired and the listener is
 * still set; otherwise it is only logged. Each listener gets at most one outcome because it is
 * nulled after use. The record* methods stamp event times on the shared parameter and log them.
 */
package app.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ad.type.AdFormat;
import app.ad.type.AdSize;
import app.listener.SplashListener;
import ad.log.AdEventLogger;
import app.ad.core.AdErrorCode;

import org.lorvaria.mediation.core.wrapperads.StaticAdWrapper;
import org.json.JSONObject;

/**
 * A base class for splash ad
 *
 *
 */
public abstract class SplashAd<T> extends SplashAdBase<SplashListener,SplashAdParameter> {

    private static final String TAG = "";

    private static final boolean DEBUG = false;
    public String mPlacementId;
    public Context mContext;
    public boolean isSupportDeepLink;
    public AdSize mAdSize;
    private boolean isDestroyed;
    private boolean isTimeout;
    public SplashAdListener mCustomEventSplashAdListener;
    /**
     * Holds only the load-timeout runnable; every terminal path clears all of its callbacks.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The view the subclass renders into, taken from the parameter at construction.
     */
    public ViewGroup mAdContainer;

    /**
     * The parameter is dereferenced at once, so it must be non-null.
     */
    public SplashAd(Context context, SplashAdParameter parameter,
                    SplashAdListener listener) {

        mContext = context;
        mBaseAdParameter = parameter;
        this.mCustomEventSplashAdListener = listener;
        mExpireTime = mBaseAdParameter.expireTime;
        mTimestamp = mBaseAdParameter.timestamp;
        sampleClassName = mBaseAdParameter.sampleClassName;
        sourceTag = mBaseAdParameter.sourceTag;
        sourceTypeTag = mBaseAdParameter.sourceTypeTag;
        sessionId = mBaseAdParameter.sessionId;
        isSupportDeepLink = mBaseAdParameter.isSupportDeepLink;
        mAdSize = mBaseAdParameter.adSize;
        mAdContainer = mBaseAdParameter.adContainer;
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
        // The ad is invalid when it is not loaded, has been destroyed, or is older than
        // mExpireTime.
        return isAdLoaded() && !isDestroyed && !isExpired();
    }

    private void loadAdStart() {

        mPlacementId = onParseJsonParameter(mBaseAdParameter.classData);
        if (TextUtils.isEmpty(mPlacementId)) {
            // An empty id skips the timeout and onHulkAdLoad; fail() notifies the listener and
            // logs PLACEMENTID_EMPTY.
            fail(AdErrorCode.PLACEMENTID_EMPTY);
        } else {
            onHulkAdReady();
            // The timeout is armed before onHulkAdLoad, so a synchronous result from inside it
            // still cancels the timer.
            startWaitingTimeout();
            internalLoadStart();
            onHulkAdLoad();
        }
    }

    private void loadAdFail(AdErrorCode errorCode) {

        internalLoadFail(errorCode);
        // A true return from onHulkAdError consumes the error, so the listener is neither called
        // nor cleared. Nulling the listener stops a second failure after a timeout from reaching
        // it.
        if (!onHulkAdError(errorCode) && mCustomEventSplashAdListener != null) {
            mCustomEventSplashAdListener.onAdFailed(errorCode, null);
            mCustomEventSplashAdListener = null;
        }
    }

    private void loadAdSucceed(T customAd) {


        // The timer is cancelled first, so the timeout cannot fire while the success is being
        // processed.
        internalLoadSucceed();

        // Expiry counts from load completion; for example, expireTime 600000 keeps the ad valid
        // for ten minutes after it loads.
        mBaseAdParameter.timestamp = System.currentTimeMillis();
        mTimestamp = mBaseAdParameter.timestamp;
        SplashAd<T> baseStaticSplashAd = onHulkAdSucceed(customAd);

        logSourceSucceedEvent(AdErrorCode.RESULT_0K);
        // A late success after a timeout is logged but not delivered, because the listener has
        // already received NETWORK_TIMEOUT.
        if (!isTimeout && mCustomEventSplashAdListener != null) {
            if (mCustomEventSplashAdListener != null) {
                mCustomEventSplashAdListener.onAdLoaded(baseStaticSplashAd, false);
                mCustomEventSplashAdListener = null;
            }
        }
    }

    private void addSplashCache(SplashAd<T> baseStaticSplashAd) {
        StaticAdWrapper staticAdWrapper = new StaticAdWrapper();
        staticAdWrapper.setAd(baseStaticSplashAd);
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
        loadAdFail(errorCode);
        // The logged code becomes NETWORK_TIMEOUT if the timeout already fired; otherwise the
        // given code is logged.
        logSourceFailEvent(errorCode);
    }

    public void gdtFail(AdErrorCode errorCode, String gdtErrorCodes) {
        loadAdFail(errorCode);
        // The listener receives the AdErrorCode, while the log gets the network's own error text
        // in its place.
        logSourceGdtFailEvent(gdtErrorCodes);
    }

    @Override
    public void destroy() {

        // The flag is set before teardown, so isValidAd already reports false during
        // onHulkAdDestroy.
        isDestroyed = true;
        loadAdDestroy();
    }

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

        // The flag persists, so a later success or failure is logged as a timeout.
        isTimeout = true;
        loadAdFail(AdErrorCode.NETWORK_TIMEOUT);
    }

    private void startWaitingTimeout() {

        long timeoutMS = mBaseAdParameter.timeout;

        // Clearing first keeps only one timer pending if load() is called again.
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
        // elapsedRealtime keeps request durations immune to wall-clock changes.
        mBaseAdParameter.requestStartTime = SystemClock.elapsedRealtime();

    }

    private void logSourceSucceedEvent(AdErrorCode resultCodes) {

        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        // A success that comes after the timeout is logged as NETWORK_TIMEOUT rather than
        // RESULT_0K.
        trackingLoad(isTimeout ? AdErrorCode.NETWORK_TIMEOUT : resultCodes, isTimeout);
    }

    private void logSourceFailEvent(AdErrorCode resultCodes) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        trackingLoad(isTimeout ? AdErrorCode.NETWORK_TIMEOUT : resultCodes, isTimeout);
    }

    private void logSourceGdtFailEvent(String errorCode) {
        mBaseAdParameter.requestEndTime = SystemClock.elapsedRealtime();
        // Unlike the other failure logs, the text code is logged unchanged even when the timeout
        // has fired; only the timeout flag reflects it.
        trackingGdtLoad(errorCode, isTimeout);
    }

    /********************************************
     * abstract method
     *************************************/
    public abstract void setContentAd(T customAd);

    /**
     * The returned ad is what is passed to the listener.
     */
    public abstract SplashAd<T> onHulkAdSucceed(T customAd);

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

    public String getPlacementId() {
        return mPlacementId;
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
        // The ad counts as expired if the clock is earlier than the load time, or if more than
        // mExpireTime ms have passed. For example, with timestamp 1000 and expireTime 500, now
        // 1600 is expired.
        return currentTs < mTimestamp || currentTs - mTimestamp > mExpireTime;
    }

    public String getUnitId() {
        // A null parameter gives "" instead of throwing.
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
        // Calls isExpired and isAdLoaded, so it reflects live state and requires a non-null
        // parameter.
        return mBaseAdParameter.toString() + "\n getOfferClass = " + getOfferClass() + "\n getUnitId = " + getUnitId() + "\n isExpired = " + isExpired() + "\n getPlacementID = " + getPlacementId() + "\n isDisplayed = " + isDisplayed() + "\n isAdLoaded = " + isAdLoaded();
    }

    private void trackingImpression() {
        // The time is stamped before logging; the logger receives the parameter and its show
        // delay.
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

    private void trackingLoad(AdErrorCode adErrorCode, boolean timeOut) {
        AdEventLogger.logAdResult(mBaseAdParameter, mBaseAdParameter.getRequestDuration(), adErrorCode.code, timeOut);
    }

    private void trackingGdtLoad(String adErrorCode, boolean timeOut) {
        // Same as trackingLoad but passes a free-text code instead of an AdErrorCode's numeric
        // code.
        AdEventLogger.logAdResult(mBaseAdParameter, mBaseAdParameter.getRequestDuration(), adErrorCode, timeOut);
    }

    /********************* HULK WRAPPER end ************************/
}
