package ad.nativeads;

import app.ad.core.AdRequest;

/**
 * Per-request parameters used by BaseAdLoader and StaticNativeAd, with the native loader's
 * options.
 */
public class LoadAdParameter extends AdRequest {
    public boolean forceRefresh;
    public int maxRetry;
    public boolean hasReward;
}
