package app.core;

import app.storage2.EventStore;
import app.util.Clock;

import java.util.List;

import org.alex.analytics.AnalyticsConfig;
import org.alex.analytics.biz.core.domain.AppEvent;

/**
 * When a logged event is stored and when the stored events are uploaded. This default waits one
 * upload interval before storing, and uploads once a full batch is pending or the interval since
 * the last upload has passed (15 minutes, 5 after a failed upload).
 */
public abstract class UploadStrategy {

    public long getDelay(int queueSize) {
        // A full batch waits 0 ms; anything less waits one upload interval.
        return queueSize >= AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue() ? 0 : Clock.getUploadInterval();
    }

    public boolean isUrgent() {
        return false;
    }

    public boolean isRealtime() {
        return false;
    }

    public List<AppEvent> collectEvents(EventStore store, String key) {
        return store.loadEvents(true);
    }

    public int checkUploadAction(List<AppEvent> events, long sinceLastUpload, int failCount, EventStore store) {
        // 900000 ms is 15 minutes; after any failed upload, 300000 ms is 5.
        long wait = failCount == 0 ? 900000L : 300000L;
        if (events.size() >= AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue()
                || !events.isEmpty() && (sinceLastUpload < 0 || sinceLastUpload > wait)) {
            return 1;
        }
        return store.getLatestBatch() != null ? 2 : 0;
    }
}
