package org.teltabex.xrg.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Told of each system broadcast that ReceiverSetup registered for.
 */
public interface ReceiverListener {
    /**
     * Called on the main thread for each package added or removed broadcast; intent is never null
     * here.
     */
    void onReceive(Context context, Intent intent);
}
