/*
 * Splits unsent events per module into stored batches of bounded size, then sends the latest
 * stored batch and deletes it once the send succeeds. upload runs both steps only when the batch
 * sender is idle and uploads are allowed. deliverPending sends one batch per call. A success
 * carrying a new token stores that token and asks the event manager to schedule another flush.
 */
package app.upload2;

import sdk.prefs.SpUtil;
import core.app.SdkCore;
import analytics.dispatch.EventManager;
import app.policy.UploadPolicy;
import app.sender.BatchSender;
import app.storage2.EventStore;
import org.alex.analytics.AnalyticsConfig;
import org.alex.analytics.ModuleName;
import org.alex.analytics.biz.core.domain.LogBatch;
import org.alex.analytics.biz.core.domain.UploadBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件上传调度：将事件按模块分批写入数据库，然后发送到服务器
 */
public class EventUploader {

    /**
     * 入口：尝试批量发送事件
     *
     * @param eventManager 事件管理器
     * @param code         模块代号，null 表示处理全部模块，其他值表示该模块最后处理
     */
    public void upload(EventManager eventManager, String code) {
        if (eventManager.getBatchSender().isBusy() || !UploadPolicy.isAllowed(SdkCore.getContext())) {
            return;
        }

        EventStore store = eventManager.getStore();
        // Splitting is skipped when there are no unsent events, but a batch already stored is
        // still delivered.
        if (store.countUnsentEvents() > 0) {
            if (code == null) {
                storeAllBatches(store);
            } else {
                storeBatchesPrioritized(store, code);
            }
        }

        deliverPending(eventManager);
    }

    /**
     * 按模块顺序逐个拆分批次
     */
    private void storeAllBatches(EventStore store) {
        for (ModuleName module : ModuleName.values()) {
            storeBatches(store, module.getName());
        }
    }

    /**
     * 先处理其余模块，指定模块最后处理
     */
    private void storeBatchesPrioritized(EventStore store, String code) {
        for (ModuleName module : ModuleName.values()) {
            if (!module.getName().equals(code)) {
                storeBatches(store, module.getName());
            }
        }
        // The given code is processed even when it matches no module name.
        storeBatches(store, code);
    }

    /**
     * 将事件按批量大小拆分并写入数据库
     */
    private void storeBatches(EventStore store, String code) {
        LogBatch pending = store.loadLogBatch(code, false);
        List eventList = pending.getLogs();
        int batchSize = (int) AnalyticsConfig.MAX_EVENT_COUNT_FOR_UPLOAD.getValue();
        int total = pending.getCount();
        List batch = new ArrayList<>();

        // For example, a batch size of 50 and 120 events give batches of 50, 50 and 20. The final
        // partial batch is stored below.
        for (int i = 0; i < total; i++) {
            batch.add(eventList.get(i));
            if ((i + 1) % batchSize == 0) {
                LogBatch dataBatch = new LogBatch();
                dataBatch.setLogs(batch);
                dataBatch.setModuleName(code);
                dataBatch.setCount(batch.size());
                store.insertLogBatch(dataBatch);
                batch = new ArrayList<>();
            }
        }

        if (batch.size() > 0) {
            LogBatch dataBatch = new LogBatch();
            dataBatch.setLogs(batch);
            dataBatch.setModuleName(code);
            dataBatch.setCount(batch.size());
            store.insertLogBatch(dataBatch);
        }
    }

    /**
     * 读取最新批次并发送，发送成功后删除
     */
    public void deliverPending(EventManager eventManager) {
        final EventStore store = eventManager.getStore();
        final BatchSender batchSender = eventManager.getBatchSender();

        final UploadBatch batch = store.getLatestDataBatch();
        if (batch == null) {
            return;
        }

        final long dataId = batch.getId();
        final LogBatch logBatch = store.loadLogsByIds(batch.getEventIds());

        // A batch whose events can no longer be loaded, or loads with a count of zero or less, is
        // deleted without sending.
        if (logBatch == null || logBatch.getCount() <= 0) {
            store.deleteDataBatch(dataId);
            return;
        }

        batchSender.sendBatch(logBatch, eventManager, batch.getToken(), batch.getRetryCount(), new BatchSender.BatchCallback() {
            @Override
            public void onResult(int result) {
                // Every non-zero result only clears the busy flag and leaves the batch and its
                // events stored.
                if (result != 0) {
                    if (result == -2 || result == -3) {
                        batchSender.setBusy(false);
                        return;
                    } else {
                        batchSender.setBusy(false);
                        return;
                    }
                }

                String oldKey = SpUtil.getString("");
                String newKey = batch.getToken();

                boolean removed = store.removeDataBatchAndLogs(dataId, logBatch.getLogs());
                batchSender.setBusy(false);

                // The token is saved and another flush scheduled only when removal succeeded and
                // the token differs from the stored one.
                if (removed && !newKey.equals(oldKey)) {
                    SpUtil.putString("", newKey);
                    eventManager.scheduleLogFlush();
                }
            }
        });

        // Runs right after sendBatch returns rather than from the callback, so each delivery
        // attempt is counted.
        store.incrementDataRetry(dataId);
    }
}
