/*
 * Turns action broadcasts into delayed tracking dispatches on the main thread. handleEvent maps
 * each recorded action to a message type and a delay. Connectivity and activity-start broadcasts
 * instead become new recorded actions, at most one per minute. DelayHandler passes each message's
 * label to Tracker.dispatchEvent, where an arg1 of 20 means delayed sending, or it refreshes the
 * watchers.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.device.DeviceInfo;
import app.net.NetworkUtils;

import cloud.CloudConfig;

import java.util.concurrent.TimeUnit;

public class EventReceiver extends BroadcastReceiver {
    /**
     * Time of the last action handled. Both branches share it, so any recorded action also
     * restarts the one-minute throttle.
     */
    private long lastEventTime = 0L;
    private DelayHandler handler;

    EventReceiver() {
        handler = new DelayHandler();
        handler.sendEmptyMessageDelayed(6, 20000);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        final String action = intent.getAction();
        if (action == null) return;

        String name = null;
        if (action.equals("")) {
            lastEventTime = System.currentTimeMillis();
            name = intent.getStringExtra("extra_action_name");
            intent.getStringExtra("extra_action_data");
            handleEvent(name);
        } else {
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // A connectivity change is reported only when the device is left connected.
                if (!NetworkUtils.isConnected(context)) return;
                name = "net_connectivity_bn";
            }

            if (action.equals("")) {
                name = "main_activity_start_bn";
                handler.mainActivityStarted = true;
            }

            if (name != null) {
                final long diff = System.currentTimeMillis() - lastEventTime;
                // A negative difference after a clock change also passes. For example, an event 30
                // s after the last one is dropped, while one 70 s after is recorded.
                if (diff < 0 || diff >= TimeUnit.MINUTES.toMillis(1)) {
                    lastEventTime = System.currentTimeMillis();
                    // Recording sends a local broadcast that comes back through the first branch
                    // and then reaches handleEvent.
                    Tracker.recordActionData(name, "");
                }
            }
        }
    }

    private void handleEvent(String action) {
        if ("init_start_bn".equals(action)) {
            // When CloudConfig is disabled, any pending init or retry is replaced by an init
            // dispatch one second later, and arg1 21 makes that dispatch non-delayed.
            final boolean forceReg = !CloudConfig.isEnabled();
            if (forceReg) {
                handler.removeMessages(DelayHandler.MSG_INIT_DEVICE);
                handler.removeMessages(DelayHandler.MSG_RETRY_DEVICE);
                Message msg = handler.obtainMessage(DelayHandler.MSG_INIT_DEVICE, 21, 0, "start");
                handler.sendMessageDelayed(msg, 1000);
            } else {
                // Clearing the time lets the next connectivity or activity-start event pass the
                // throttle at once.
                lastEventTime = 0L;
            }
        } else if ("referrer_api_bn".equals(action) || "referrer_bn".equals(action)) {
            // Each send type cancels any pending retry and any earlier message of its own kind, so
            // a burst of the same action collapses into one dispatch after its delay.
            handler.removeMessages(DelayHandler.MSG_RETRY_DEVICE);
            handler.removeMessages(DelayHandler.MSG_SEND_EVENT);
            Message msg = handler.obtainMessage(DelayHandler.MSG_SEND_EVENT, 20, 0, "referrer");
            handler.sendMessageDelayed(msg, 1200);
        } else if ("shumeng_poll_bn".equals(action)) {
            handler.removeMessages(DelayHandler.MSG_RETRY_DEVICE);
            handler.removeMessages(DelayHandler.MSG_SEND_SHUMENG);
            Message msg = handler.obtainMessage(DelayHandler.MSG_SEND_SHUMENG, 20, 0, "shumeng");
            handler.sendMessageDelayed(msg, 1300);
        } else if (Constants.DEVICE_ACTION.equals(action)) {
            handler.removeMessages(DelayHandler.MSG_RETRY_DEVICE);
            handler.removeMessages(DelayHandler.MSG_SEND_DEVICE);
            Message msg = handler.obtainMessage(DelayHandler.MSG_SEND_DEVICE, 20, 0, "device");
            handler.sendMessageDelayed(msg, 1300);
        } else if ("net_connectivity_bn".equals(action) ||
                "main_activity_start_bn".equals(action) ||
                "reg_success".equals(action)) {
            // flags sets the retry's arg1. 20 sends delayed. When no stored value is above zero,
            // it becomes 21 (0x15), which sends at once, if CloudConfig is disabled, or 0, which
            // skips the retry.
            int flags = 20;
            if (DeviceInfo.getLong("", 0L) <= 0) {
                flags = !CloudConfig.isEnabled() ? 0x15 : 0;
            }

            if (flags != 0) {
                handler.removeMessages(DelayHandler.MSG_RETRY_DEVICE);
                handler.sendMessageDelayed(handler.obtainMessage(
                        DelayHandler.MSG_RETRY_DEVICE,
                        flags,
                        0,
                        "retry"), 1400);
            }

            // Watchers are checked again 1.6 s later, after any retry scheduled above.
            handler.removeMessages(DelayHandler.MSG_REFRESH_SNITCH);
            handler.sendEmptyMessageDelayed(DelayHandler.MSG_REFRESH_SNITCH, 1600);
        }
    }

    /**
     * Runs on the main looper. Every send message type is handled the same way and differs only in
     * the label and arg1 the message carries.
     */
    private static class DelayHandler extends Handler {
        private static final int MSG_RETRY_DEVICE = 2;
        private static final int MSG_INIT_DEVICE = 1;
        private static final int MSG_SEND_EVENT = 3;
        private static final int MSG_SEND_SHUMENG = 4;
        private static final int MSG_REFRESH_SNITCH = 7;
        private static final int MSG_SEND_DEVICE = 5;

        private boolean mainActivityStarted = false;

        private DelayHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_DEVICE:
                case MSG_RETRY_DEVICE:
                case MSG_SEND_EVENT:
                case MSG_SEND_SHUMENG:
                case MSG_SEND_DEVICE:
                    Tracker.getInstance().dispatchEvent((String) msg.obj,
                            20 == msg.arg1);
                    break;
                case MSG_REFRESH_SNITCH:
                    Tracker.getInstance().refreshWatchers();
                    break;
                default:
                    break;
            }
        }
    }
}
