package org.startup.hook;

import app.tracking.Tracker;

/**
 * Run at the end of Tracker.init: starts the tracker.
 */
public class StartupHook {
    /**
     * Relies on Tracker.getInstance() being ready, since this runs after Tracker.init.
     */
    public static void run() {
        Tracker.getInstance().start();
    }
}
