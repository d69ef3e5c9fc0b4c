package app.strategy;

import app.core.UploadStrategy;
import app.storage2.EventStore;

import java.util.List;

import org.alex.analytics.biz.core.domain.AppEvent;

/**
 * Strategy 5, for events that are not AUTO and for module flushes: stored events are checked
 * again one upload interval later and then uploaded, whatever their number.
 */
public class RealtimeStrategy extends UploadStrategy {

    @Override
    public boolean isRealtime() {
        return true;
    }

    @Override
    public List<AppEvent> collectEvents(EventStore store, String key) {
        // The key is ignored; every event that loadUploadableEvents(true) returns is taken.
        return store.loadUploadableEvents(true);
    }

    @Override
    public int checkUploadAction(List<AppEvent> events, long sinceLastUpload, int failCount, EventStore store) {
        // 2 when nothing is pending, 1 otherwise. The base class's timing is never consulted.
        return events.isEmpty() ? 2 : 1;
    }
}
