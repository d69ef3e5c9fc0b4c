/*
 * A second singleton pool of wrapped ads, separate from PrimaryAdPool, so ads stored here never
 * mix with it.
 */
package app.ad.pool;

import org.lorvaria.mediation.core.wrapperads.WrappedAd;

public class SecondaryAdPool extends AdPool<WrappedAd> {
    private static SecondaryAdPool instance = null;

    public synchronized static SecondaryAdPool getInstance() {
        if (instance == null) {
            instance = new SecondaryAdPool();
        }
        return instance;
    }

    private SecondaryAdPool() {
    }
}
