/*
 * Callbacks reporting that an ad was impressed or clicked.
 */
package app.listener;

public interface AdEventListener {

    void onAdImpressed();

    void onAdClicked();
}
