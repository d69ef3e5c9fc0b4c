/*
 * Handles a flush request for one batch read from the bundle. It gathers that batch's events and
 * passes checkUploadAction the time since the last upload and the stored "u_e_f_c" count. Action 1
 * dispatches this batch, action 2 calls uploadNext, and any other value does nothing. Suspension
 * skips everything, and an EventGuard block is reported as code 7.
 */
package analytics.flush;

import android.os.Bundle;

import sdk.check.EventGuard;
import analytics.dispatch.EventManager;
import sdk.report.EventReporter;
import app.storage2.EventStore;
import app.upload.EventBatcher;
import app.upload.UploadDispatcher;

import java.util.List;

import org.alex.analytics.biz.core.domain.AppEvent;
import org.alex.analytics.biz.core.domain.EventBatch;
import org.alex.analytics.biz.core.domain.EventBatchInfo;

import sdk.prefs.SpUtil;

public class EventFlushHandler extends UploadDispatcher implements EventBatcher {

    public void handle(Bundle bundle, EventManager manager) {

        // Read before the suspension check, but only used after it; a missing parcelable makes the
        // handler a no-op.
        EventBatchInfo batch = bundle.getParcelable("b_k_e_d");
        if (manager.getBatchSender().isSuspended()) {
            return;
        }

        if (EventGuard.isBlocked(manager.getConfig().getSettings())) {
            EventReporter.report(7);
        } else if (batch != null) {
            // Negative if the clock has moved back since the last upload; checkUploadAction
            // receives that value as is.
            long sinceLastUpload = System.currentTimeMillis() - manager.getLastUploadTime();
            List<AppEvent> events = batch.collectEvents(manager.getStore(), batch.getBatchKey());
            int count = SpUtil.getPreferences().getInt("u_e_f_c", 0);

            int action = batch.checkUploadAction(events, sinceLastUpload, count, manager.getStore());
            if (action == 1) {
                // The gathered events are passed along, but buildBatch below reloads the batch by
                // key without using them.
                dispatchEvents(batch, this, events, manager, count);
            } else if (action == 2) {
                uploadNext(manager, count);
            }

        }

    }

    @Override
    public EventBatch buildBatch(EventBatchInfo info, EventStore store, List<AppEvent> events) {
        return store.loadEventBatch(info.getBatchKey(), true);
    }
}
