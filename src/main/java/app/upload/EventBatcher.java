package app.upload;

import app.storage2.EventStore;

import java.util.List;

import org.alex.analytics.biz.core.domain.AppEvent;
import org.alex.analytics.biz.core.domain.EventBatch;
import org.alex.analytics.biz.core.domain.EventBatchInfo;

/**
 * Loads the pending events that one flush uploads.
 */
public interface EventBatcher {

    /**
     * May return null. UploadDispatcher then stores nothing new and still sends the batches
     * already stored.
     */
    EventBatch buildBatch(EventBatchInfo info, EventStore store, List<AppEvent> events);
}
