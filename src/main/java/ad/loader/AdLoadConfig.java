/*
 * Mutable request settings that a loader and its worker share as one instance: the loader writes
 * sourceTag, and the worker writes strategyId.
 */
package ad.loader;

import android.view.ViewGroup;

import app.ad.type.AdSize;

public class AdLoadConfig {
    public String placement;
    public String adUnitId;
    public String strategy;
    public String strategyId;
    public String sourceTag;
    public boolean autoPlay;
    public boolean hasReward;
    public long timeoutMillis;
    /**
     * The default of 1 is overwritten with adOption.getType() in BaseAdLoader.buildRequest.
     */
    public int retryCount = 1;
    public int maxRetry = 0;
    public boolean forceRefresh;
    public long requestTime;
    public ViewGroup container;
    public AdSize adSize;

}
