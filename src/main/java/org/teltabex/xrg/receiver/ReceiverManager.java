package org.teltabex.xrg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the broadcasts it receives on to the listener that the app set.
 */
public class ReceiverManager extends BroadcastReceiver {
    /**
     * volatile, so a listener set on any thread is seen by the thread that receives broadcasts.
     */
    private static volatile ReceiverListener listener;

    public static void setListener(ReceiverListener l) {
        listener = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read once into a local, so a setListener(null) between the check and the call can't
        // cause a null call.
        final ReceiverListener l = listener;
        if (l != null && intent != null) l.onReceive(context, intent);
    }
}
