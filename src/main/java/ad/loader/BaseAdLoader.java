/*
 * Turns a unit id and a strategy string into a request group and hands it to a SerialAdWorker,
 * which tries the group's sources in order. Subclasses supply the format, the worker, any request
 * tweaks and the wrapping of a loaded ad. The constructor builds the shared AdLoadConfig first and
 * then the worker, so both exist before load can run. load checks its preconditions, builds the
 * group and installs a bridge listener on the worker before starting it. Success and precondition
 * failures clear the caller's listener after one call, while failures reported by the worker are
 * forwarded without clearing it.
 */
package ad.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.ad.type.AdFormat;
import app.state.AdInfo;
import app.state.TrackingStore;
import app.ad.core.AdLoadListener;
import app.ad.core.AdErrorCode;
import app.ad.core.Ad;
import ad.response.AdResponse;
import ad.response.AdResponseGroup;
import util.UuidGenerator;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;
import org.lorvaria.mediation.openapi.HulkSdk;

/**
 * 广告基类
 *
 * @param <AdOption>    设置广告参数的广告基类
 * @param <WrapperAd>   广告
 */
@SuppressLint("LongLogTag")
public abstract class BaseAdLoader<AdOption extends AdInfo, WrapperAd extends Ad> {
    private long startTime;
    protected AdLoadListener listener;
    /**
     * Separates the entries of the strategy string. Each entry is a slot id and a placement id
     * joined by pairSeparator.
     */
    private final String listSeparator = ",";
    private final String pairSeparator = ":";
    protected String strategy;
    private SerialAdWorker serialWorker;
    /**
     * Passed to the worker. While false, an ad the worker loads or finds in the pool goes to the
     * listener instead of back into the pool.
     */
    private boolean preload = false;
    protected ViewGroup containerView;
    protected AdOption adOption;
    protected String unitId;
    protected AdLoadConfig adRequest;
    protected Context context;

    /**
     * Only the application context is kept. buildRequest must run before createWorker because the
     * worker reads adUnitId from adRequest at construction. Subclass fields are not yet
     * initialized when setupConfig and createWorker run, since both are called from this
     * constructor.
     */
    public BaseAdLoader(Context context, String unitId, String strategy, AdOption adOption) {
        this.context = context.getApplicationContext();
        this.unitId = unitId;
        this.strategy = strategy;
        this.adOption = adOption;
        buildRequest();
        serialWorker = createWorker(context, adOption, adRequest);
    }

    /**
     * Copies option values into a fresh AdLoadConfig, taking retryCount from adOption.getType().
     * setupConfig runs last so a subclass can overwrite any of these fields.
     */
    private void buildRequest() {
        adRequest = new AdLoadConfig();
        adRequest.adUnitId = unitId;
        adRequest.strategy = strategy;
        adRequest.autoPlay = adOption.isReady();
        adRequest.hasReward = adOption.isValid();
        adRequest.timeoutMillis = adOption.getTime();
        adRequest.adSize = adOption.getSize();
        adRequest.container = containerView;
        adRequest.retryCount = adOption.getType();
        setupConfig(adRequest);
    }

    public void setAdListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The checks run in a fixed order. The first one that fails reports its code once and drops
     * the listener, so a later load without setAdListener reports nothing. When the config is
     * unset, the enabled check is skipped. If the worker is still loading, the call returns with
     * no callback at all.
     */
    public void load() {
        markStartTime();
        if (TextUtils.isEmpty(unitId)) {
            if (listener != null) {
                listener.onAdFail(AdErrorCode.AD_UNITID_EMPTY, null);
                listener = null;
            }
            return;
        }
        if (TextUtils.isEmpty(strategy)) {
            if (listener != null) {
                listener.onAdFail(AdErrorCode.AD_STRATEGY_EMPTY, null);
                listener = null;
            }
            return;
        }

        if (!HulkSdk.isInitialized()) {
            if (listener != null) {
                listener.onAdFail(AdErrorCode.STARK_SDK_NOT_INIT, null);
                listener = null;
            }
            return;
        }
        if (HulkSdk.getConfig() != null) {
            if (!HulkSdk.getConfig().isAdEnabled()) {
                if (listener != null) {
                    listener.onAdFail(AdErrorCode.AD_ENABLE_CLOSED_ERROR, null);
                    listener = null;
                }
                return;
            }
        }
        if (!isLoading()) {
            requestStrategy();
        }
    }

    private void requestStrategy() {
        String requestId = UuidGenerator.generateUuid();
        // elapsedRealtime is monotonic, so durations later computed from this timestamp are not
        // affected by wall-clock changes.
        long currentTime = SystemClock.elapsedRealtime();
        AdResponseGroup group = buildResponseGroup(context, requestId, strategy, currentTime, unitId);
        // The group's token, which buildResponseGroup sets to "0", becomes adRequest.sourceTag. A
        // null group only comes from a null context or an empty request id, and it reports
        // UPDATE_STRATEGY_FAIL.
        if (group != null) {
            adRequest.sourceTag = group.getToken();
            dispatchResponseGroup(group);
        } else {
            notifyFail(AdErrorCode.UPDATE_STRATEGY_FAIL);
        }
    }

    private void dispatchResponseGroup(AdResponseGroup group) {
        // The listener is installed before onStrategyReady because the worker may answer
        // synchronously during that call, for example with a pooled ad.
        serialWorker.setLoadListener(new AbstractLoadListener() {
            @Override
            public void onAdLoaded(WrappedAd ad, boolean fromCache) {
                WrapperAd wad = wrapAd(ad);
                if (wad != null) {
                    notifyLoaded(wad, fromCache);
                } else {
                    // A loaded ad that wrapAd cannot wrap is reported as no fill.
                    notifyFailWithSource(AdErrorCode.NETWORK_NO_FILL, null);
                }
            }

            @Override
            public void onAdFailed(AdErrorCode error, AdResponse source) {
                // Per-source failures go through notifyFailWithSource, which keeps the listener so
                // a later result of the waterfall can still arrive.
                notifyFailWithSource(error, source);
            }

            @Override
            public void onRealRequest(AdResponse source) {
                if (listener != null) {
                    listener.onRealRequest(source);
                }
            }
        });
        serialWorker.onStrategyReady(group, preload);
    }

    private void notifyFail(AdErrorCode error) {
        if (listener != null) {
            listener.onAdFail(error, null);
            listener = null;
        }
    }

    /**
     * Parses entries such as "s1:p1,s2:p2". An entry is kept only if it splits into exactly two
     * non-empty parts and TrackingStore has a non-empty class name for its slot. Kept entries get
     * priorities 100, 90, 80 and so on, because index only advances on a kept entry: if s1 is
     * unknown, s2 gets 100. An entry like "a:b:c" splits into three parts and is dropped. The
     * group is returned even when no entry survives, and the worker then reports an invalid
     * parameter.
     */
    private AdResponseGroup buildResponseGroup(Context context, String requestId, String strategy, long timestamp, String unitId) {
        AdResponseGroup group = null;
        if (context != null && !TextUtils.isEmpty(requestId)) {
            group = new AdResponseGroup();
            group.setRequestId(requestId);
            group.setName(unitId);
            group.setTimestamp(timestamp);
            group.setToken("0");
            if (!TextUtils.isEmpty(strategy)) {
                String pairs[] = strategy.split(listSeparator);
                if (pairs.length != 0) {
                    int index = 0;
                    for (String pair : pairs) {
                        if (!TextUtils.isEmpty(pair)) {
                            String items[] = pair.split(pairSeparator);
                            if (items.length == 2 && !TextUtils.isEmpty(items[0]) && !TextUtils.isEmpty(items[1])) {
                                String slotId = items[0];
                                String className = TrackingStore.getValue(context, slotId);
                                if (!TextUtils.isEmpty(className)) {
                                    AdResponse response = new AdResponse();
                                    // When getAdType returns null, adTypeName is left as the
                                    // response's default.
                                    if (getAdType() != null) {
                                        response.setAdTypeName(getAdType().toString());
                                    }
                                    response.setTimestamp(timestamp);
                                    response.setSourceClass(className);
                                    response.setUnitId(unitId);
                                    response.setPriority(100 - 10 * index);
                                    response.setSlotId(slotId);
                                    response.setSourceTag(TrackingStore.getSource(slotId));
                                    // The placement id becomes the ad_pid field of the class data
                                    // that is handed to parseAdResponse.
                                    String classData = "{\"ad_pid\": \"" + items[1] + "\"}";
                                    response.setClassData(classData);
                                    response.parseAdResponse(className, classData);
                                    group.addAdResponse(response);
                                    index++;
                                }
                            }
                        }
                    }
                }
            }
        }
        return group;
    }

    /**
     * Delivers once: the listener is cleared after the call, so later results for this loader are
     * dropped until setAdListener is called again.
     */
    protected void notifyLoaded(WrapperAd wrapperAd, boolean isCache) {
        if (listener != null) {
            listener.onAdLoaded(wrapperAd, isCache);
            listener = null;
        }
    }

    /**
     * Unlike notifyLoaded, this keeps the listener, so it may be called once for each failed
     * source.
     */
    protected void notifyFailWithSource(AdErrorCode error, AdResponse source) {
        if (listener != null) {
            listener.onAdFail(error, source);
        }
    }


    public abstract AdFormat getAdType();

    public abstract void setupConfig(AdLoadConfig request);

    public abstract WrapperAd wrapAd(WrappedAd rawAdapter);

    public abstract SerialAdWorker createWorker(Context context, AdOption adOption, AdLoadConfig adRequest);

    /**
     * Delegates to the worker, which counts as loading from onStrategyReady until it delivers an
     * ad or a final failure.
     */
    public boolean isLoading() {
        return serialWorker.isLoading();
    }

    private void markStartTime() {
        startTime = SystemClock.elapsedRealtime();
    }
}
