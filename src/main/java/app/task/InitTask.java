package app.task;

import cloud.CloudConfig;

/**
 * Registers the device again when the app was installed or updated since it was registered: the
 * case in which Tracker starts no receiver.
 */
public class InitTask implements Runnable {
    @Override
    public void run() {
        if (CloudConfig.isEnabled() && CloudConfig.getSavedStamp() != CloudConfig.getCurrentStamp()) {
            // Runs on the calling thread with no delay, since delaySending is false.
            new EventTask("start", false).run();
        }
    }
}
