/*
 * Uploads every stored event batch with no timing check. Unless the batch sender is suspended or
 * EventGuard blocks (reported as code 7), dispatchEvents runs with no batch info, and buildBatch
 * loads all stored batches.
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

public class ImmediateFlushHandler extends UploadDispatcher implements EventBatcher {

    public void handle(Bundle data, EventManager manager) {

        if (manager.getBatchSender().isSuspended()) {
            return;
        }

        if (EventGuard.isBlocked(manager.getConfig().getSettings())) {
            EventReporter.report(7);
        } else {
            // Passes null batch info and events, so buildBatch must not depend on them, and
            // loadAllEventBatch does not.
            dispatchEvents(null, this, null, manager, SpUtil.getInt("u_e_f_c", 0));
        }

    }


    @Override
    public EventBatch buildBatch(EventBatchInfo info, EventStore store, List<AppEvent> events) {
        return store.loadAllEventBatch(true);
    }
}
