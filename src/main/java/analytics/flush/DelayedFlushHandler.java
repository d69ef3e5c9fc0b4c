/*
 * Handles a delayed upload message. If message 2 is pending on the manager's handler, it is
 * cancelled and uploadEvents(null) runs at once instead. Then, unless the batch sender is
 * suspended or EventGuard blocks (reported as code 7), the EventBatchInfo in the bundle is
 * dispatched along with the stored "u_e_f_c" count. buildBatch then loads that one batch by its
 * key.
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

public class DelayedFlushHandler extends UploadDispatcher implements EventBatcher {

    public void handle(Bundle data, EventManager manager) {
        // The cancellation comes before the suspension check, so the pending message is dropped
        // even when the sender is suspended.
        if (manager.getHandler().hasMessages(2)) {
            manager.getHandler().removeMessages(2);
            manager.uploadEvents(null);
        }

        if (manager.getBatchSender().isSuspended()) {
            return;
        }

        if (EventGuard.isBlocked(manager.getConfig().getSettings())) {
            EventReporter.report(7);
        } else {
            EventBatchInfo batch = data.getParcelable("b_k_e_d");
            // A bundle without a "b_k_e_d" parcelable does nothing further.
            if (batch != null) {
                dispatchEvents(batch, this, null, manager, SpUtil.getInt("u_e_f_c", 0));
            }
        }
    }


    @Override
    public EventBatch buildBatch(EventBatchInfo info, EventStore store, List<AppEvent> events) {
        // Ignores the events argument and loads the stored batch matching the info's key.
        return store.loadEventBatch(info.getBatchKey(), true);
    }
}
