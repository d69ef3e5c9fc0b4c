/*
 * Periodic flush: unless the batch sender is suspended, it uploads all stored batches only once
 * isFlushDue finds enough time has passed since the manager's last upload. The wait is 900000 ms
 * while "u_e_f_c" is 0 and 300000 ms otherwise. An EventGuard block is checked only after the
 * interval test and is reported as code 7.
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

public class IntervalFlushHandler extends UploadDispatcher implements EventBatcher {

    public void handle(Bundle data, EventManager manager) {

        if (manager.getBatchSender().isSuspended()) {
            return;
        }

        // Because the guard check is nested here, a blocked state is reported only on ticks where
        // a flush was due.
        if (isFlushDue(manager)) {
            if (EventGuard.isBlocked(manager.getConfig().getSettings())) {
                EventReporter.report(7);
            } else {
                dispatchEvents(null, this, null, manager, SpUtil.getInt("u_e_f_c", 0));
            }
        }

    }

    private boolean isFlushDue(EventManager manager) {
        boolean flush;

        int count = SpUtil.getPreferences().getInt("u_e_f_c", 0);
        long lastUpload = manager.getLastUploadTime();
        long current = System.currentTimeMillis();
        long diff = current - lastUpload;

        // Example: with the last upload 10 minutes ago, diff 600000 is under 900000, so a count of
        // 0 waits, while a count of 2 flushes because 600000 exceeds 300000.
        if (count == 0) {
            // 每隔 15 分钟上传
            flush = diff < 0 || diff > 900000L;
        } else {
            // 异常情况退避 5 分钟
            flush = diff < 0 || diff > 300000L;
        }
        return flush;
    }

    @Override
    public EventBatch buildBatch(EventBatchInfo info, EventStore store, List<AppEvent> events) {
        return store.loadAllEventBatch(true);
    }
}
