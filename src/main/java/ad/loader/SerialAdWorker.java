/*
 * Runs one request group as a waterfall. Each source except splash is first looked up in the ad
 * pool; otherwise it is requested through AdLoadDispatcher, and the next source is tried when one
 * fails. Adapter results are posted to the main looper, where loading, index and the listener are
 * updated. Without forceRefresh the sources are tried from first to last. With forceRefresh the
 * walk starts after the index IntRegistry holds for the last success and wraps around. The first
 * loaded ad goes to the listener once, or to the pool when preload is set or the listener is gone.
 */
package ad.loader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.ad.type.AdFormat;
import app.ad.pool.AdPool;
import app.ad.pool.PrimaryAdPool;
import app.state.AdInfo;
import app.state.IntRegistry;
import app.ad.core.AdErrorCode;
import app.ad.core.AdRequest;
import app.cache.TimeUtils;
import app.adloader.AdLoadDispatcher;
import ad.response.AdResponse;
import ad.response.AdResponseGroup;
import ad.log.AdEventLogger;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;
import org.lorvaria.mediation.core.wrapperads.WrappedAdListener;

@SuppressLint("LongLogTag")
public abstract class SerialAdWorker<AdOption extends AdInfo> extends BaseWorker {

    private List<AdResponse> responses;

    private AbstractLoadListener loadListener;

    private boolean loading;

    private boolean preload;

    private AdLoadConfig adRequest;

    private AdResponseGroup group;

    private Handler handler;

    /**
     * When set, the failure handlers log and stop instead of trying the next source.
     */
    private boolean cancelled;

    /**
     * Index of the last successful source, read from IntRegistry and clamped to 0 when negative.
     * Once the walk has wrapped, passing this index ends it.
     */
    private int savedIndex;

    private int index;

    protected Context context;
    protected String unitId;
    protected AdOption adOption;

    private boolean forceRefresh;
    /**
     * True while a wrap back to index 0 is still allowed in forceRefresh mode.
     */
    boolean hasNextCache;
    /**
     * True until the walk wraps to the start. After the wrap, moving past savedIndex ends the
     * walk.
     */
    boolean firstAttempt = true;

    public SerialAdWorker(Context context, AdOption adOption, AdLoadConfig adRequest) {
        this.context = context;
        this.unitId = adRequest.adUnitId;
        this.adOption = adOption;
        this.responses = new ArrayList<>(5);
        this.adRequest = adRequest;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Ignored while loading. A null or empty group fails with NETWORK_INVALID_PARAMETER without
     * setting loading. The group's request id becomes adRequest.strategyId, which
     * InterstitialWorker passes on as the session id.
     */
    public void onStrategyReady(AdResponseGroup group, boolean preload) {
        if (!isLoading()) {
            this.group = group;
            if (this.group != null && group.getAdResponses() != null && !group.getAdResponses().isEmpty()) {
                this.preload = preload;
                loading = true;
                forceRefresh = adRequest.forceRefresh;
                adRequest.strategyId = group.getRequestId();
                responses.clear();
                responses.addAll(group.getAdResponses());
                index = 0;
                cancelled = false;
                if (!forceRefresh) {
                    loadNext(0);
                } else {
                    firstAttempt = true;
                    // Example with three sources and a stored index of 1: the walk starts at 2,
                    // wraps to 0 after 2 fails, then tries 1 and stops when index reaches 2 again,
                    // so each source is tried once. With a negative stored value, the walk starts
                    // at 0 and runs to the end without wrapping.
                    savedIndex = IntRegistry.getValue(adRequest.adUnitId);
                    index = savedIndex;
                    index++;
                    if (savedIndex < 0) {
                        savedIndex = 0;
                        hasNextCache = false;
                    } else {
                        hasNextCache = true;
                    }
                    tryLoadAt(index);
                }
            } else {
                notifyError(AdErrorCode.NETWORK_INVALID_PARAMETER, false);
            }
        }
    }

    /**
     * An index past the end, as when the stored index is the last source, restarts at 0 and rules
     * out a later wrap.
     */
    private void tryLoadAt(int nextIndex) {
        if (nextIndex >= responses.size()) {
            nextIndex = 0;
            index = 0;
            hasNextCache = false;
        }
        AdResponse source = responses.get(nextIndex);
        if (source == null) {
            notifyError(AdErrorCode.NETWORK_INVALID_PARAMETER, false);
        } else {
            requestSource(source, nextIndex);
        }
    }

    /**
     * This is the forceRefresh failure step. Within range it keeps trying until index passes
     * savedIndex after a wrap. At the end of the list it wraps once if allowed, and otherwise ends
     * with a final failure. hasNoFill is true because each source's failure has already reached
     * the listener.
     */
    private void tryNextAfterFailure(AdErrorCode error) {
        if (cancelled) {
            Log.e("Hulk.AbstractSerialAdLoadWorker", "cancel ad request ");
        } else {
            index++;
            if (responses.size() > index) {
                if (index > savedIndex && !firstAttempt) {
                    loading = false;
                    notifyError(error, true);
                } else {
                    tryLoadAt(index);
                }
            } else if (hasNextCache) {
                index = 0;
                hasNextCache = false;
                firstAttempt = false;
                tryLoadAt(index);
            } else {
                loading = false;
                notifyError(error, true);
            }
        }
    }

    /**
     * This is the plain failure step: it moves to the next source and ends with a final failure
     * after the last one.
     */
    private void loadNextAfterFailure(AdErrorCode error) {
        if (cancelled) {
            Log.e("Hulk.AbstractSerialAdLoadWorker", "cancel ad request ");
        } else {
            index++;
            if (responses.size() > index) {
                loadNext(index);
            } else {
                loading = false;
                notifyError(error, true);
            }
        }
    }

    private void loadNext(int loadIndex) {
        AdResponse source = responses.get(loadIndex);
        if (source == null) {
            notifyError(AdErrorCode.NETWORK_INVALID_PARAMETER, false);
        } else {
            requestSource(source, loadIndex);
        }
    }

    public void setLoadListener(AbstractLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public boolean isLoading() {
        return loading;
    }

    private void requestSource(final AdResponse source, final int sourceIndex) {
        final String sourceId = source.getPlacementKey();
        // Sources other than splash are served first from the pool. A pooled ad is returned as
        // cached and no network request is made; with no listener to take it, it goes back.
        if (!source.getAdTypeName().equals(AdFormat.TYPE_SPLASH.toString())) {
            final WrappedAd ad = getPool().pollAd(source.getUnitId(), sourceId);
            if (ad != null) {
                loading = false;
                if (loadListener != null && !preload) {
                    loadListener.onAdLoaded(ad, true);
                    loadListener = null;
                } else {
                    getPool().putAd(ad.getUnitId(), ad.getPlacementKey(), ad);
                }
                return;
            }
        }
        final WorkerRequest workerRequest = new WorkerRequest();
        workerRequest.source = source;
        workerRequest.sourceId = sourceId;
        AdRequest sourceParameter = createRequest(adRequest, workerRequest.source);
        // When createRequest leaves adType null, the source's own type is used, because
        // AdLoadDispatcher switches on this value.
        if (sourceParameter.adType == null) {
            sourceParameter.adType = workerRequest.source.getAdType();
        }
        AdLoadDispatcher.load(context, sourceParameter, new WrappedAdListener() {
            @Override
            public void onAdLoaded(final WrappedAd ad, final boolean fromCache) {
                // The success is logged before posting, with the time elapsed since the group was
                // built.
                if (group!=null){
                    AdEventLogger.logResult(group.getRequestId(), group.getName(),
                            TimeUtils.elapsedTime(group.getTimestamp(), SystemClock.elapsedRealtime()), AdErrorCode.RESULT_0K.code);
                }
                // The callback is posted to the main looper. If the listener was already used or
                // preload is set, the ad is stored in the pool for a later request.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        if (loadListener != null && !preload) {
                            loadListener.onAdLoaded(ad, fromCache);
                            loadListener = null;
                            // The winning index is stored only with forceRefresh, keyed by the
                            // ad's unit id, so the next forced load starts after it.
                            if (forceRefresh) {
                                IntRegistry.putValue(ad.getUnitId(), sourceIndex);
                            }
                        } else {
                            getPool().putAd(ad.getUnitId(), ad.getPlacementKey(), ad);
                        }
                    }
                });
            }

            @Override
            public void onAdFailed(final AdErrorCode error, final AdResponse adResponse) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener hears each source's failure together with this worker's
                        // source. The step function then decides whether to try another source.
                        if (loadListener != null) {
                            loadListener.onAdFailed(error, source);
                        }
                        if (forceRefresh) {
                            tryNextAfterFailure(error);
                        } else {
                            loadNextAfterFailure(error);
                        }
                    }
                });
            }

            @Override
            public void onRealRequest(AdResponse response) {
                // This is forwarded directly rather than posted, on whatever thread the dispatcher
                // calls it from. It passes this worker's source in place of the null the
                // dispatcher sends.
                if (loadListener != null && source != null) {
                    loadListener.onRealRequest(source);
                }
            }
        });
    }

    /**
     * Logs the group's final result code, then drops the listener. With hasNoFill true the
     * listener has already heard each failure, so no extra onAdFailed is sent.
     */
    private void notifyError(AdErrorCode error, boolean hasNoFill) {
        if (group != null) {
            AdEventLogger.logResult(group.getRequestId(), group.getName(),
                    TimeUtils.elapsedTime(group.getTimestamp(), SystemClock.elapsedRealtime()), error.code);
        }
        if (loadListener != null) {
            if (!hasNoFill) {
                loadListener.onAdFailed(error, null);
            }
            loadListener = null;
        }
    }

    public abstract AdRequest createRequest(AdLoadConfig loadConfig, AdResponse source);

    public abstract AdPool<WrappedAd> getPool();
}
