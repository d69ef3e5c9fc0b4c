/*
 * Carries one ad request's settings, identifiers and per-stage timestamps. Loaders write the
 * timestamps as the ad moves through request, show, click and dismiss, and the delay and duration
 * methods turn pairs of them into elapsed times, returning -1 whenever either end is still zero.
 * The same object stays attached to the loaded ad, so its timings build up over the ad's whole
 * life.
 */
package app.ad.core;

import android.view.ViewGroup;

import app.ad.type.AdFormat;
import app.ad.type.AdSize;

public class AdRequest {
    public String offerClassName;
    public String classData;
    public String sessionId;
    public int requestType;
    public int adStyle;
    public long bestWaitingTime;
    /**
     * Milliseconds the loader waits before failing the load with NETWORK_TIMEOUT.
     */
    public long timeout = 10000;
    /**
     * 45 * 60 * 1000 = 2,700,000 ms; the loader copies this into its lifetime and checks it
     * against wall-clock time since load success.
     */
    public long expireTime = 45 * 60 * 1000;//缓存本地的过期时间 45min
    public ViewGroup adContainer;

    public String sampleClassName;//适配器

    public String sourceTag;
    public String sourceTypeTag;

    /**
     * Wall-clock milliseconds; the loader resets it when a load succeeds, and isExpired counts
     * from it.
     */
    public long timestamp;//当前时间戳

    public String extraData;
    public String realPlacementId;
    public String realClassName;
    public String unitId;
    // The source's ad_pid, as logged.
    public String placementId;
    public String placement;
    public int priority;
    public boolean autoPlay;
    public int retryCount;
    public int adRefresh;
    /**
     * Private, and read only by toString.
     */
    private String adPlacementId; // 广告位ID。
    // 广告请求个数
    public int adCount = 1;
    // 广告数据批次
    public int loadSequence = 1;
    public AdSize adSize;
    // 针对广告是否为预加载广告的标志位
    public boolean isPreload;
    //是否从缓存中获取的
    public boolean isCached;
    //是否支持deeplink
    public boolean isSupportDeepLink;
    //是否超時
    public boolean isTimeout;
    //广告样式
    public AdFormat adType;

    /**
     * The loader fills these from SystemClock.elapsedRealtime; a zero means the stage has not
     * happened yet, and each getter below uses that to return -1.
     */
    public long requestStartTime;
    public long requestEndTime;
    public long impressionTime;
    public long clickTime;
    public long dismissTime;
    public long reportTime;
    public long waitStartTime;
    public long responseTime;
    public long loadCompleteTime;
    public long rewardTime;
    public long downloadFinishedTime;
    public long installedTime;


    //获取广告的时间
    public long getRequestDuration() {
        return requestStartTime != 0 && requestEndTime != 0
                ? requestEndTime - requestStartTime : -1;
    }

    public long getShowDelay() {
        return requestEndTime != 0 && impressionTime != 0
                ? impressionTime - requestEndTime : -1;
    }

    public long getClickDelay() {
        return impressionTime != 0 && clickTime != 0
                ? clickTime - impressionTime : -1;
    }

    public long getDismissDelay() {
        return impressionTime != 0 && dismissTime != 0
                ? dismissTime - impressionTime : -1;
    }

    public long getRewardDelay() {
        return impressionTime != 0 && rewardTime != 0
                ? rewardTime - impressionTime : -1;
    }

    public long getDownloadDuration() {
        return clickTime != 0 && downloadFinishedTime != 0
                ? downloadFinishedTime - clickTime : -1;
    }

    public long getInstallDuration() {
        return downloadFinishedTime != 0 && installedTime != 0
                ? installedTime - downloadFinishedTime : -1;
    }

    public long getReportDelay() {
        return impressionTime != 0 && reportTime != 0
                ? reportTime - impressionTime : -1;
    }

    /**
     * Time from waitStartTime to responseTime, under the same both-nonzero rule.
     */
    public long getWaitDuration() {
        return responseTime != 0 && waitStartTime != 0 ? responseTime - waitStartTime : -1;
    }

    /**
     * Time from the response to load completion; -1 until both are stamped.
     */
    public long getCostDuration() {
        return loadCompleteTime != 0 && responseTime != 0 ? loadCompleteTime - responseTime : -1;
    }

    @Override
    public String toString() {
        return "BaseAdParameter: \n UnitId =" + unitId +
                "\n ClassName =" + offerClassName +
                "\n ClassData =" + classData +
                "\n SessionId =" + sessionId +
                "\n requestType =" + requestType +
                "\n mBestWaitingTime =" + bestWaitingTime +
                "\n Timeout =" + timeout +
                "\n EexpireTime =" + expireTime +
                "\n sampleClassName =" + sampleClassName +
                "\n sourceTag =" + sourceTag +
                "\n mTimestamp =" + timestamp +
                "\n realPlacementId =" + realPlacementId +
                "\n realClassName =" + realClassName +
                "\n mAd_PlacementId =" + adPlacementId +
                "\n mAdCount =" + adCount +
                "\n mHulkAdType =" + adType;
    }
}
