package app.upload;

import analytics.dispatch.EventManager;
import app.sender.BatchSender;
import app.storage2.EventStore;
import app.util.PrefUtil;
import sdk.prefs.SpUtil;

import java.util.List;

import org.alex.analytics.biz.core.domain.AppEvent;
import org.alex.analytics.biz.core.domain.EventBatch;
import org.alex.analytics.biz.core.domain.EventBatchInfo;
import org.alex.analytics.biz.core.domain.UploadBatch;

/**
 * The event side of the upload, shared by the flush handlers: pending events become a stored
 * batch (t_s), and the stored batches are sent newest first, one at a time. A sent batch is
 * removed with its events; a failed one stays for a retry, and after MAX_RETRIES failures its
 * events are released to be batched again. The failure count "u_e_f_c" and the last upload time
 * are kept here.
 */
public abstract class UploadDispatcher {

    /**
     * With 3, a batch is discarded on its third failure.
     */
    private static final int MAX_RETRIES = 3;

    protected void dispatchEvents(EventBatchInfo info, EventBatcher batcher, List<AppEvent> events,
                                  EventManager manager, int failCount) {
        EventBatch batch = batcher.buildBatch(info, manager.getStore(), events);
        if (batch != null) {
            manager.getStore().insertEventBatch(batch);
        }
        // Runs even when no batch was built, so older stored batches still go out.
        uploadNext(manager, failCount);
    }

    protected void uploadNext(final EventManager manager, final int failCount) {
        final EventStore store = manager.getStore();
        final BatchSender sender = manager.getBatchSender();
        final UploadBatch batch = store.getLatestBatch();
        // Only one batch is in flight at a time. While the sender is busy, the running callback
        // carries the chain on.
        if (batch == null || sender.isBusy()) {
            return;
        }
        final List<AppEvent> events = store.loadEventsByIds(batch.getEventIds());
        // A batch whose events are all gone is deleted, and the next one is tried.
        if (events.isEmpty()) {
            store.deleteBatch(batch.getId());
            uploadNext(manager, failCount);
            return;
        }
        sender.setBusy(true);
        sender.send(events, manager.getConfig().getUploadConfig(), new BatchSender.BatchCallback() {
            @Override
            public void onResult(final int result) {
                // The result is handled on the engine's handler, so the store and the busy flag
                // change only on that thread.
                manager.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        sender.setBusy(false);
                        if (result == 0) {
                            store.removeBatchAndEvents(batch.getId(), events);
                            long now = System.currentTimeMillis();
                            manager.setLastUploadTime(now);
                            PrefUtil.setLastSendTime(now);
                            SpUtil.putInt("u_e_f_c", 0);
                            // Success moves on to the next batch with the failure count reset. A
                            // failure ends the chain until the next call.
                            uploadNext(manager, 0);
                        } else {
                            SpUtil.putInt("u_e_f_c", failCount + 1);
                            // getRetryCount is the count from when the batch was loaded. E.g. 2
                            // earlier failures plus this one make 3, so the batch is discarded.
                            if (batch.getRetryCount() + 1 >= MAX_RETRIES) {
                                store.discardBatch(batch);
                            } else {
                                store.incrementRetry(batch.getId());
                            }
                        }
                    }
                });
            }
        });
    }
}
