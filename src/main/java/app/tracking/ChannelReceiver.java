/*
 * Keeps the stored channel in step with the channel preference. register listens for broadcasts
 * whose action is the SDK app id and runs one check at once. Each later broadcast reruns the check
 * on the background executor.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import bolts.Task;

import cloud.CloudConfig;

import app.device.DeviceInfo;

import org.teltabex.core.SdkFacade;

public class ChannelReceiver extends BroadcastReceiver implements Runnable {
    /**
     * -1 means not yet registered. After registration it counts the channel changes applied.
     */
    private static int changeCount = -1;

    private ChannelReceiver() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) return;
        Task.BACKGROUND_EXECUTOR.execute(this);
    }

    static void register() {
        if (changeCount == -1) {
            changeCount = 0;
            final ChannelReceiver receiver = new ChannelReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(SdkFacade.appId);
            CloudConfig.getContext().registerReceiver(receiver, filter);
            receiver.run();
        }
    }

    @Override
    public void run() {
        final String newChannel = SdkFacade.getPreference("channel", "");
        final String oldChannel = CloudConfig.getDeviceIdC();
        // An empty or unchanged channel does nothing, so repeated broadcasts change nothing.
        if (TextUtils.isEmpty(newChannel) || newChannel.equals(oldChannel)) return;

        ++changeCount;
        DeviceInfo.setChannel(newChannel);
    }
}
