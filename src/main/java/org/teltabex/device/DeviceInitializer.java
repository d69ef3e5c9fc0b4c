/*
 * Static helpers that hand a DeviceConfigSource to the Tracker singleton, record an empty action
 * through Tracker, and set the ReceiverManager listener.
 */
package org.teltabex.device;

import app.tracking.Tracker;

import org.teltabex.xrg.receiver.ReceiverListener;
import org.teltabex.xrg.receiver.ReceiverManager;

public class DeviceInitializer {
    public static void setDeviceConfig(DeviceConfigSource config) {
        Tracker.getInstance().init(config);
    }

    public static void initDevice() {
        Tracker.recordAction("");
    }

    public static void setReceiverListener(ReceiverListener listener) {
        ReceiverManager.setListener(listener);
    }
}
