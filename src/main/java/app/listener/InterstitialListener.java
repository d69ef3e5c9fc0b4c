/*
 * Adds a dismissal callback to the impression and click events of AdEventListener.
 */
package app.listener;

public interface InterstitialListener extends AdEventListener {

    void onAdDismissed();

}
