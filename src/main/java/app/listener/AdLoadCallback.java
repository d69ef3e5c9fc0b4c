/*
 * Load result callback: success, or failure with an integer code and a message.
 */
package app.listener;

public interface AdLoadCallback {
    void onLoaded();
    void onFailed(int errorCode, String errorMessage);
}
