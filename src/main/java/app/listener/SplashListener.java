/*
 * Adds skip and timeout callbacks to the impression and click events of AdEventListener.
 */
package app.listener;

public interface SplashListener extends AdEventListener {

    void onAdSkipped();

    void onAdTimeout();

}
