/*
 * Read-only view of an ad: a timestamp, validity and readiness flags, size and numeric type.
 */
package app.state;

import app.ad.type.AdSize;

public interface AdInfo {

    long getTime();

    boolean isValid();

    boolean isReady();

    AdSize getSize();

    int getType();
}
