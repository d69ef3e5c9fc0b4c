package analytics.dispatch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import core.app.SdkCore;
import core.log.EventLogger;

import org.alex.analytics.AnalyticsLoggerFactory;
import org.alex.analytics.biz.core.domain.AppEvent;
import org.alex.analytics.biz.core.domain.LogData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logger behind {@link EventLogger}: it creates the one EventManager on first use, hands each
 * call to it, and ties the session flushes to the activities' lifecycle.
 */
public class ModuleLogger implements EventLogger {

    /**
     * Set only in manager(), under the class lock. SessionCallbacks reads the field directly; it
     * is registered after the assignment, so it never sees null.
     */
    static EventManager manager;

    private final String module;
    private final boolean persist;
    private final boolean commit;
    private final boolean immediate;

    public ModuleLogger(String module, boolean persist, boolean commit, boolean immediate) {
        this.module = module;
        this.persist = persist;
        this.commit = commit;
        this.immediate = immediate;
    }

    /** Null until the SDK is installed and has a context; the SDK's install starts it. */
    public static synchronized EventManager manager() {
        Context context = SdkCore.getContext();
        // Without a context no manager is made and this returns null; a later call tries again.
        if (manager == null && context != null) {
            manager = EventManager.create();
            // The config is loaded before any upload is scheduled.
            manager.initConfig();
            // A new run first uploads the logs that earlier runs left stored.
            manager.scheduleStoredUpload(SdkCore.getAppId());
            // Only an Application can take lifecycle callbacks. They are registered once, together
            // with the manager.
            if (context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new SessionCallbacks());
            }
        }
        return manager;
    }

    @Override
    public void logEvent(int eventId, Bundle params) {
        // Events logged before the SDK has a context are dropped, not queued.
        EventManager m = manager();
        if (m == null) {
            return;
        }
        AppEvent event = new AppEvent();
        event.setEventName(eventId);
        event.setEventValue(toJson(params));
        event.setTime(System.currentTimeMillis());
        event.setModuleName(module);
        event.setUploadType(AnalyticsLoggerFactory.UploadType.AUTO.ordinal());
        // The name is reported before the event is sent.
        m.reportEventName(String.valueOf(eventId));
        // immediate takes precedence: persist and commit are ignored for it.
        if (immediate) {
            m.sendEventNow(event);
        } else {
            m.sendEvent(event, persist);
            if (commit) {
                m.sendPageEvent(module);
            }
        }
    }

    @Override
    public void flush() {
        EventManager m = manager();
        if (m != null) {
            // The flush comes first, then the immediate upload is scheduled.
            m.flushEvents();
            m.scheduleImmediateFlush();
        }
    }

    @Override
    public void logEventState(String tag, boolean first, boolean second) {
        // The state goes out as a three-element JSON array [tag, first, second].
        logState(new JSONArray().put(tag).put(first).put(second));
    }

    @Override
    public void logEventState(String tag, String first, String second) {
        logState(new JSONArray().put(tag).put(first).put(second));
    }

    private void logState(JSONArray state) {
        EventManager m = manager();
        if (m != null) {
            m.sendLog(new LogData(module, state.toString()));
        }
    }

    @Override
    public EventLogger persist() {
        // Each builder returns a new logger and leaves this one unchanged, so flags combine, e.g.
        // persist().commit().
        return new ModuleLogger(module, true, commit, immediate);
    }

    @Override
    public EventLogger commit() {
        return new ModuleLogger(module, persist, true, immediate);
    }

    @Override
    public EventLogger immediate() {
        return new ModuleLogger(module, persist, commit, true);
    }

    private static String toJson(Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    // wrap gives null for a value it can't convert, and put with null leaves the
                    // key out.
                    json.put(key, JSONObject.wrap(params.get(key)));
                } catch (JSONException ignored) {
                }
            }
        }
        return json.toString();
    }

    /**
     * A resumed activity starts the interval upload, the heartbeat and the housekeeping, and the
     * first one of a session the device report; a paused one may end the session. Both record the
     * usage figures: the page's use, its time, and the session's time in the foreground.
     */
    private static class SessionCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Activities resumed but not yet paused; 0 means none is in the foreground.
         */
        private int resumed;
        private long sessionStart;
        private long pageStart;

        @Override
        public void onActivityResumed(Activity activity) {
            pageStart = System.currentTimeMillis();
            // Only the resume that takes the count from 0 starts a session and schedules the
            // device report.
            if (resumed++ == 0) {
                sessionStart = pageStart;
                manager.scheduleDeviceInfo(1);
            }
            manager.reportPageUsage(activity.getClass().getName(), pageStart);
            manager.checkUploadTimer();
            manager.scheduleEventUpload();
            manager.scheduleHeartbeat();
            manager.scheduleEventHousekeeping();
            manager.scheduleLogHousekeeping();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // An activity resumed before the engine started has no figures to record.
            if (resumed > 0) {
                long now = System.currentTimeMillis();
                manager.reportPageTime(activity.getClass().getName(), pageStart, now);
                // The pause that brings the count to 0 reports the foreground time. For example,
                // resumed at 1000 and paused at 61000 gives 60000 ms.
                if (--resumed == 0) {
                    manager.reportOnDuration(now - sessionStart);
                }
            }
            // Runs on every pause, including one with no matching resume.
            manager.scheduleStop();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
