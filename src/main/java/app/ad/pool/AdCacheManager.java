package app.ad.pool;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;

/**
 * Process-wide pool of reward ads, kept apart from the other formats' pools.
 */
public class AdCacheManager extends AdPool<WrappedAd> {
    private static AdCacheManager instance = null;

    /**
     * Created lazily under the class lock, so the process has one pool.
     */
    public synchronized static AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    private AdCacheManager() {
    }
}
