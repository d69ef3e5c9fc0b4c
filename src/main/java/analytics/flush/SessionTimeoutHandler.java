/*
 * On a session timeout it calls uploadEvents(null) first, whatever the state. Then, unless the
 * batch sender is suspended or isBlockedStrict blocks (reported as code 7), it uploads all stored
 * batches. It does so at most once per interval, measured from its own "l_e_u_t" preference rather
 * than the manager's last upload time.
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

public class SessionTimeoutHandler extends UploadDispatcher implements EventBatcher {

    public void handle(Bundle bundle, EventManager manager) {

        // Runs before the suspension check, so it happens even when the sender is suspended.
        manager.uploadEvents(null);
        if (manager.getBatchSender().isSuspended()) {
            return;
        }

        if (EventGuard.isBlockedStrict(manager.getConfig().getSettings())) {
            EventReporter.report(7);
        } else {
            long now = System.currentTimeMillis();
            long lastTime = SpUtil.getLong("l_e_u_t", 0L);
            if (isIntervalElapsed(lastTime, now)) {
                // Written before dispatch, so the interval restarts even if the upload that
                // follows fails.
                SpUtil.putLong("l_e_u_t", now);
                dispatchEvents(null, this, null, manager, SpUtil.getInt("u_e_f_c", 0));
            }
        }

    }

    @Override
    public EventBatch buildBatch(EventBatchInfo info, EventStore store, List<AppEvent> events) {
        return store.loadAllEventBatch(true);
    }

    /**
     * Same thresholds as the interval handler: 900000 ms when "u_e_f_c" is 0, 300000 ms otherwise.
     * With no stored time the default 0 makes the first call due, since now minus 0 far exceeds
     * either limit.
     */
    private boolean isIntervalElapsed(long lastUpload, long currentTime) {
        int count = SpUtil.getInt("u_e_f_c", 0);

        long diff = currentTime - lastUpload;
        if (count == 0) {
            return diff < 0 || diff > 900000L;
        } else {
            return diff < 0 || diff > 300000L;
        }
    }
}
