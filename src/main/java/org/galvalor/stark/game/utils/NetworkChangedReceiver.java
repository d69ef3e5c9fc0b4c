package org.galvalor.stark.game.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.galvalor.stark.game.core.InterstitialDispatcher;
import org.galvalor.stark.game.core.RewardedDispatcher;

/**
 * When the network comes back, loads the preloaded formats again, so a load that failed offline
 * is retried.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // Only a connected network triggers the reloads; a disconnect broadcast does nothing.
        if (info != null && info.isConnected()) {
            RewardedDispatcher.getInstance().loadAd(null);
            InterstitialDispatcher.getInstance().loadAd(null);
        }
    }
}
