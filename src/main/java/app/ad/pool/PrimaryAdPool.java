/*
 * Process-wide single pool of wrapped ads, created lazily on the first getInstance call under a
 * class-level lock.
 */
package app.ad.pool;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;

public class PrimaryAdPool extends AdPool<WrappedAd> {

    private static PrimaryAdPool instance = null;

    public synchronized static PrimaryAdPool getInstance() {
        if (instance == null) {
            instance = new PrimaryAdPool();
        }
        return instance;
    }

    private PrimaryAdPool() {
    }
}
