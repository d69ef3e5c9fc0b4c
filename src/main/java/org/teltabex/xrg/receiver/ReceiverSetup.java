/*
 * Registers one new ReceiverManager for package added and removed broadcasts, so ReceiverManager's
 * listener hears of both.
 */
package org.teltabex.xrg.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers the ReceiverManager for the package changes on the device.
 */
public class ReceiverSetup {
    public static void setup(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // These broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");
        context.registerReceiver(new ReceiverManager(), filter);
    }
}
