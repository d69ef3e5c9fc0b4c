/*
 * Single-method callback through which a caller can ask for a load to be retried.
 */
package org.galvalor.stark.game.base;

public interface IRetryLoadListener {

    void retryLoad();

}
