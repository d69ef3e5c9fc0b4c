package app.strategy;

import app.core.UploadStrategy;
import app.storage2.EventStore;

import java.util.List;

import org.alex.analytics.biz.core.domain.AppEvent;

/** Strategy 2: the device is idle and stable, so pending events are uploaded as soon as stored. */
public class ActiveStrategy extends UploadStrategy {

    @Override
    public int checkUploadAction(List<AppEvent> events, long sinceLastUpload, int failCount, EventStore store) {
        // Any non-empty list, however small, returns 1 at once. Only an empty list falls back to
        // the base class's rule.
        return events.isEmpty() ? super.checkUploadAction(events, sinceLastUpload, failCount, store) : 1;
    }
}
