/*
 * Funnels analytics events, page metrics and log records through one background HandlerThread. The
 * caller-facing methods only pack data into a Bundle and post a message with a numeric code, and
 * the handler built in initHandler does the matching work on that thread. Events and logs first
 * collect in in-memory queues. A delayed message then writes each queue to the EventStore and
 * hands off to flush or upload helpers. Apart from codes 1 and 12, messages do nothing until
 * initConfig has loaded an enabled EventConfig, and many scheduling methods remove a pending
 * message of the same code first, so repeated calls merge into one delayed run.
 */
package analytics.dispatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import app.codec.ByteCodec;
import app.enrich.SendPolicy;
import app.report.ReportEnricher;
import app.storage2.EventStore;
import app.storage2.UploadScheduler;
import app.throttle.ThrottlePolicy;
import app.upload2.EventUploader;
import app.util.Clock;
import app.util.DeviceState;
import app.util.PrefUtil;
import sdk.prefs.SpUtil;
import core.app.SdkCore;
import app.common.EventReporter;
import app.common.Logger;
import app.core.UploadStrategy;
import app.strategy.ActiveStrategy;
import app.strategy.DefaultStrategy;
import app.strategy.NewInstallRetryStrategy;
import app.strategy.NewInstallStrategy;
import app.strategy.RealtimeStrategy;
import app.ping.PingSender;
import app.sender.BatchSender;
import analytics.flush.DelayedFlushHandler;
import analytics.flush.EventFlushHandler;
import analytics.flush.ImmediateFlushHandler;
import analytics.flush.IntervalFlushHandler;
import analytics.flush.SessionTimeoutHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.alex.analytics.AnalyticsConfig;
import org.alex.analytics.AnalyticsLoggerFactory;
import org.alex.analytics.biz.core.domain.AppEvent;
import org.alex.analytics.biz.core.domain.EventBatchInfo;
import org.alex.analytics.biz.core.domain.LogData;
import org.alex.analytics.biz.core.domain.SendData;

public class EventManager {

    /**
     * Bound to the looper of the thread started in the constructor, so every handler-side method
     * below runs on that one thread, one message at a time.
     */
    private Handler handler;
    private EventStore store;
    private BatchSender batchSender;
    private EventConfig config;
    /**
     * Events waiting to be written to the store. handleEvent drops the oldest entry only when the
     * size already exceeds 1000 before adding, so the list can reach 1001 entries. uploadEvents
     * empties it only after a successful insert.
     */
    private List<AppEvent> eventQueue = Collections.synchronizedList(new ArrayList<AppEvent>());
    /**
     * Log records waiting for the store, trimmed the same way as eventQueue, so it peaks at 801
     * entries.
     */
    private List<LogData> logQueue = Collections.synchronizedList(new ArrayList<LogData>());
    /**
     * Static, so the value is shared by every instance and read and written through
     * getLastUploadTime and setLastUploadTime.
     */
    private static volatile long lastUploadTime = 0;

    /**
     * HandlerThread.getLooper blocks until the new thread has prepared its looper, so the thread
     * must be started before the handler and UploadScheduler receive that looper.
     */
    private EventManager() {
        HandlerThread thread = new HandlerThread("a_h");
        thread.start();
        Looper looper = thread.getLooper();
        initHandler(looper);
        initComponents(looper);
    }

    /**
     * The constructor is private, so this is the only way to build an instance, and each call
     * starts another background thread.
     */
    static EventManager create() {
        return new EventManager();
    }

    private void initHandler(Looper looper) {

        handler = new Handler(looper) {

            @Override
            public void handleMessage(Message msg) {

                // Messages 1 and 12 are handled even before the config is enabled
                if (msg.what == 1 || msg.what == 12 ||
                        config != null && config.isEnabled()) {
                    // Codes 2 and 3 both run uploadEvents. scheduleQueueUpload removes pending
                    // code 2 messages before posting either code, so only the newest code 2
                    // survives, while code 3 messages can pile up.
                    switch (msg.what) {
                        case 1:
                            handleEvent(msg);
                            break;
                        case 2:
                            uploadEvents(msg.getData());
                            break;
                        case 3:
                            uploadEvents(msg.getData());
                            break;
                        case 5:
                            handleRetry(msg.getData());
                            break;
                        case 6:
                            new DelayedFlushHandler().handle(msg.getData(), EventManager.this);
                            break;
                        case 7:
                            new ReportEnricher().enrich(msg.getData(), EventManager.this);
                            break;
                        case 8:
                            store.deleteOverdueEvents();
                            // Copies config into a local, so the null check and the
                            // getUploadConfig call use the same reference.
                            EventConfig cfg = config;
                            if (cfg != null) {
                                PingSender.schedule(SdkCore.getContext(), cfg.getUploadConfig());
                            }
                            break;
                        case 9:
                            // Codes 9, 10 and 11 carry no data, so their helpers receive a null
                            // bundle.
                            new SessionTimeoutHandler().handle(null, EventManager.this);
                            break;
                        case 10:
                            new IntervalFlushHandler().handle(null, EventManager.this);
                            break;
                        case 11:
                            new ImmediateFlushHandler().handle(null, EventManager.this);
                            break;
                        case 12:
                            // Code 12 passes the outer check even without a config, so event names
                            // are recorded while collection is disabled.
                            handleEventName(msg.getData());
                            break;
                        case 13:
                            handlePageUsage(msg.getData());
                            break;
                        case 14:
                            handleEventRealtime(msg.getData());
                            break;
                        case 15:
                            handleHeartbeat();
                            break;
                        case 16:
                            handlePageTime(msg.getData());
                            break;
                        case 17:
                            handleOnDuration(msg.getData());
                            break;
                        case 18:
                            handleLog(msg);
                            break;
                        case 19:
                            uploadLogs(msg);
                            break;
                        case 20:
                            handleLogModule(msg);
                            break;
                        case 21:
                            new EventUploader().upload(EventManager.this, null);
                            break;
                        case 22:
                            store.deleteOverdueLogs();
                            break;
                        case 23:
                            new EventUploader().deliverPending(EventManager.this);
                            break;
                        default:
                            break;
                    }
                }
            }
        };

    }

    /**
     * UploadScheduler gets the same looper as the handler, so its work also runs on the background
     * thread.
     */
    private void initComponents(Looper looper) {
        store = EventStore.create();
        batchSender = BatchSender.create();
        UploadScheduler.init(SdkCore.getContext(), looper);
    }

    /**
     * The strategy is chosen on the caller's thread, which also stamps a strategy id onto the
     * event. Code 1 then only queues it and may schedule a queue upload.
     */
    final void sendEvent(AppEvent event, boolean persist) {
        Message message = handler.obtainMessage();
        EventBatchInfo eventParcel = EventBatchInfo.of(event, event.getModuleName(), createStrategy(event, persist));
        Bundle bundle = new Bundle();
        bundle.putParcelable("b_k_e_d", eventParcel);
        message.what = 1;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Passes persist as true, so an AUTO event always gets id 4 and NewInstallStrategy. Code 14
     * sends it at once without using eventQueue or the store.
     */
    final void sendEventNow(AppEvent event) {
        Message message = handler.obtainMessage();
        EventBatchInfo eventParcel = EventBatchInfo.of(event, event.getModuleName(), createStrategy(event, true));
        Bundle bundle = new Bundle();
        bundle.putParcelable("b_k_e_d", eventParcel);
        message.what = 14;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The delay comes from the batch info and the current queue length. Without batch info nothing
     * is posted and pending code 2 messages are left in place.
     */
    private void scheduleQueueUpload(Bundle bundle, int key) {
        Message msg = handler.obtainMessage();
        msg.what = key;
        EventBatchInfo eventParcel = bundle.getParcelable("b_k_e_d");
        if (eventParcel != null) {
            handler.removeMessages(2);
            msg.setData(bundle);
            long delay = eventParcel.getDelay(eventQueue.size());
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Message.getData lazily creates an empty Bundle. uploadEvents therefore writes the queue but
     * finds no batch info, so no follow-up flush or retry is scheduled.
     */
    final void flushEvents() {
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessage(message);
    }

    /**
     * Re-arms code 10 so that only one interval flush is pending, timed by
     * Clock.getUploadInterval.
     */
    final void scheduleEventUpload() {
        handler.removeMessages(10);
        long delay = Clock.getUploadInterval();
        handler.sendMessageDelayed(handler.obtainMessage(10), delay);
    }

    /**
     * A 500 ms debounce: calls within that window collapse into a single immediate flush.
     */
    final void scheduleImmediateFlush() {
        handler.removeMessages(11);
        handler.sendMessageDelayed(handler.obtainMessage(11), 500);
    }

    /**
     * Debounces code 21 to 500 ms. The run calls EventUploader.upload with no module name.
     */
    public final void scheduleStoredUpload(String appKey) {
        handler.removeMessages(21);
        handler.sendMessageDelayed(handler.obtainMessage(21), 500);
    }

    /**
     * Only the retry code 5 cancels its predecessor. The message is dropped when the bundle lacks
     * batch info, and otherwise waits one upload interval.
     */
    private void scheduleUpload(Bundle bundle, int key) {
        if (key == 5) {
            handler.removeMessages(5);
        }
        Message msg = handler.obtainMessage();
        msg.what = key;
        EventBatchInfo eventParcel = bundle.getParcelable("b_k_e_d");
        if (eventParcel != null) {
            msg.setData(bundle);

            long delay = Clock.getUploadInterval();
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Builds batch info with no event and the name in the module slot. createStrategy(null, false)
     * yields RealtimeStrategy. Calls within 500 ms replace one another.
     */
    final void sendPageEvent(String name) {
        handler.removeMessages(6);
        Message message = handler.obtainMessage();
        EventBatchInfo eventParcel = EventBatchInfo.of(null, name, createStrategy(null, false));
        Bundle bundle = new Bundle();
        bundle.putParcelable("b_k_e_d", eventParcel);
        message.what = 6;
        message.setData(bundle);
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * Unlike most codes, this runs even when the config is absent or disabled.
     */
    final void reportEventName(String name) {
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("b_k_e_n", name);
        message.what = 12;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    final void reportPageUsage(String key, long pageTime) {
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("b_k_p_n", key);
        bundle.putLong("b_k_p_u_t", pageTime);
        message.what = 13;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    final void reportPageTime(String name, long startTime, long endTime) {
        Message message = handler.obtainMessage();
        message.what = 16;
        Bundle bundle = new Bundle();
        bundle.putString("b_k_p_n", name);
        bundle.putLong("b_k_s_t_p", startTime);
        bundle.putLong("b_k_e_t_p", endTime);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    final void reportOnDuration(long duration) {
        Message message = handler.obtainMessage();
        message.what = 17;
        Bundle bundle = new Bundle();
        bundle.putLong("b_k_s_o_d_t", duration);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Runs only when the ENABLE_ALEX flag is on. Example: sessionEvent 1 waits one upload interval
     * plus 6000 ms, while any other value waits just 6000 ms. A newer call replaces a pending code
     * 7.
     */
    final void scheduleDeviceInfo(int sessionEvent) {

        if (AnalyticsConfig.ENABLE_ALEX.isEnabled()) {
            handler.removeMessages(7);
            SendPolicy policy = createDeviceInfoPolicy();
            SendData sendData = SendData.of(policy);
            Bundle bundle = new Bundle();
            bundle.putParcelable("b_k_s_d", sendData);
            bundle.putInt("b_k_s_f_s", sessionEvent);

            Message msg = handler.obtainMessage();
            msg.what = 7;
            msg.setData(bundle);
            long delay = 0;
            if (sessionEvent == 1) {
                delay = Clock.getUploadInterval();
            }
            delay += 6000;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Runs on the caller's thread. Example: with Clock.isWifi true, a last send 700000 ms ago
     * triggers an upload, since the Wi-Fi limit is 600000 ms, while otherwise it waits for 3600000
     * ms. A negative gap, where the stored send time lies ahead of the clock, also triggers.
     */
    final void checkUploadTimer() {
        long currentTime = System.currentTimeMillis();
        long sendTime = PrefUtil.getLastSendTime();
        if (Clock.isWifi(SdkCore.getContext())) {
            if ((currentTime - sendTime > 600000) || (currentTime - sendTime < 0)) {
                UploadScheduler.triggerUpload();
            }
        } else {
            if ((currentTime - sendTime > 3600000) || (currentTime - sendTime < 0)) {
                UploadScheduler.triggerUpload();
            }
        }
    }

    /**
     * Debounced to 10 s, so a burst of calls deletes overdue events and reschedules the ping once.
     */
    void scheduleEventHousekeeping() {
        handler.removeMessages(8);
        handler.sendEmptyMessageDelayed(8, 10000);
    }

    /**
     * Same pattern for logs, with a 12 s delay.
     */
    void scheduleLogHousekeeping() {
        handler.removeMessages(22);
        handler.sendEmptyMessageDelayed(22, 12000);
    }

    /**
     * Nothing is removed first, so each call adds another session-timeout run 3 s later.
     */
    void scheduleStop() {
        handler.sendMessageDelayed(handler.obtainMessage(9), 3000);
    }

    /**
     * Posts nothing unless the config is enabled. A pending heartbeat is replaced, so only the
     * last call within 3 s runs.
     */
    public void scheduleHeartbeat() {
        if (config != null && config.isEnabled()) {
            handler.removeMessages(15);
            handler.sendMessageDelayed(handler.obtainMessage(15), 3000);
        }
    }


    final void sendLog(LogData dto) {
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putParcelable("b_k_d_d", dto);
        message.what = 18;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The zero delay still goes through removeMessages, so several calls before the thread gets to
     * it yield one deliverPending run.
     */
    public void scheduleLogFlush() {
        if (config != null && config.isEnabled()) {
            handler.removeMessages(23);
            handler.sendMessageDelayed(handler.obtainMessage(23), 0);
        }
    }

    /**
     * Code 1 is handled even before the config loads, so events are buffered then. No upload is
     * scheduled until a later event arrives with an enabled config. Per-module encryption and
     * secondary-property flags are persisted as each event is queued.
     */
    private void handleEvent(Message msg) {
        Bundle bundle = msg.getData();
        EventBatchInfo eventParcel = bundle.getParcelable("b_k_e_d");
        if (eventParcel != null) {
            if (eventQueue.size() > 1000) {
                eventQueue.remove(0);
            }
            AppEvent event = eventParcel.getEvent();
            eventQueue.add(event);
            saveEncryptFlag(event.getModuleName(), event.isEncrypt());
            saveSecondaryFlag(event.getModuleName(), event.isSecondaryProperties());
        }
        if (config != null && config.isEnabled() && eventParcel != null) {
            // Urgent events use code 2, which replaces any earlier pending code 2 rather than
            // adding to it.
            if (eventParcel.isUrgent())
                scheduleQueueUpload(bundle, 2);
            else
                scheduleQueueUpload(bundle, 3);
        }
    }

    public final void uploadEvents(Bundle bundle) {
        // The queue is cleared only after insertEvents succeeds, so on failure the events stay
        // queued for the next upload.
        // uploadEvents is reachable only through codes 2 and 3, which the handler runs only when
        // config is non-null and enabled, so config is not null here.
        config.recordEvents(eventQueue);
        boolean isSuccess = store.insertEvents(eventQueue);
        if (isSuccess) {
            eventQueue.clear();
            if (bundle != null) {
                EventBatchInfo eventParcel = bundle.getParcelable("b_k_e_d");
                if (eventParcel != null && eventParcel.getEvent() != null) {
                    // A realtime batch is retried through code 5 after one upload interval. Any
                    // other batch goes straight to EventFlushHandler.
                    if (eventParcel.isRealtime()) {
                        scheduleUpload(bundle, 5);
                    } else {
                        new EventFlushHandler().handle(bundle, EventManager.this);
                    }
                }
            }
        }
    }

    /**
     * Code 5 lands here and runs the same flush as a non-realtime batch in uploadEvents.
     */
    private void handleRetry(Bundle bundle) {
        if (bundle != null)
            new EventFlushHandler().handle(bundle, EventManager.this);
    }

    private void handleEventName(Bundle bundle) {
        UploadScheduler.recordEvent(bundle.getString("b_k_e_n"));
    }

    private void handlePageUsage(Bundle bundle) {
        PrefUtil.savePageUsage(bundle.getString("b_k_p_n"), bundle.getLong("b_k_p_u_t"));
    }

    private void handlePageTime(Bundle bundle) {
        PrefUtil.savePageTime(bundle.getString("b_k_p_n"), bundle.getLong("b_k_s_t_p"), bundle.getLong("b_k_e_t_p"));
    }

    private void handleOnDuration(Bundle bundle) {
        PrefUtil.saveOnDuration(bundle.getLong("b_k_s_o_d_t"));
    }

    /**
     * Skipped entirely while the config is missing or disabled.
     */
    private void handleEventRealtime(Bundle bundle) {
        EventBatchInfo eventParcel = bundle.getParcelable("b_k_e_d");
        if (config != null && config.isEnabled() && eventParcel != null) {
            AppEvent event = eventParcel.getEvent();
            // The value goes out in the form of a stored event's: Base64 of its encoded bytes.
            event.setEventValue(Base64.encodeToString(
                    ByteCodec.encode(event.getEventValue().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
            saveEncryptFlag(event.getModuleName(), event.isEncrypt());
            saveSecondaryFlag(event.getModuleName(), event.isSecondaryProperties());
            List<AppEvent> temp = new ArrayList<AppEvent>();
            temp.add(event);
            config.recordEvents(temp);
            // The callback ignores the status code, and the event was never added to eventQueue or
            // the store, so nothing in this method resends it after a failed send.
            batchSender.send(temp, config.getUploadConfig(), new BatchSender.BatchCallback() {
                @Override
                public void onResult(int statusCode) {

                }
            });
        }
    }

    /**
     * Limits heartbeat reports to two per window. A window opens at the first heartbeat of a new
     * GMT+08:00 day, or when more than six hours have passed since the window opened. Example: the
     * window opens at 09:00, so calls at 09:00 and 10:00 report, a call at 11:00 reaches count 3
     * and stays silent, and a call at 15:01 starts a new window and reports again.
     */
    private void handleHeartbeat() {
        Calendar calendar, calendar2 = null;
        try {
            calendar = Calendar.getInstance(TimeZone
                    .getTimeZone("GMT+08:00"));
            calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        } catch (Exception e) {
            // If either calendar cannot be built, the heartbeat is skipped without touching stored
            // state.
            return;
        }

        // Truncates the first calendar to midnight, so dateMills is the same for every call on one
        // day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        //date
        long dateMills = calendar.getTimeInMillis();
        //lastDate
        long lastDate = SpUtil.getLong("_c_date_hb_t", 0);
        //ts
        long timestamp = calendar2.getTimeInMillis();
        // The window start changes only when a window resets, so the six-hour span counts from the
        // window's first heartbeat, not from the previous call.
        long lastTimestamp = SpUtil.getLong("_c_ts_hb_t", 0);
        //count
        int count = SpUtil.getInt("_count_hb_t", 0);

        if (dateMills != lastDate) {
            SpUtil.putLong("_c_date_hb_t", dateMills);
            SpUtil.putLong("_c_ts_hb_t", timestamp);
            count = 0;
        } else {
            if (timestamp - lastTimestamp > 1000 * 60 * 60 * 6) {
                SpUtil.putLong("_c_ts_hb_t", timestamp);
                count = 0;
            }
        }
        // The count is saved only while it is at most 2. Once the limit is hit, the stored value
        // stays 2 until the window resets.
        count++;
        if (count <= 2) {
            SpUtil.putInt("_count_hb_t", count);
            if (Clock.isDebugMode()) {
                EventReporter.getInstance().enableDebug().build().report(67301493);
            } else {
                EventReporter.getInstance().report(67301493);
            }
            Logger.log("xal_fb_67301493");
        }
    }

    /**
     * Logs are queued even before the config is enabled. Uploads are debounced through code 19 at
     * 500 ms, and the bundle of the latest log rides along.
     */
    private void handleLog(Message msg) {
        Bundle bundle = msg.getData();
        LogData dto = bundle.getParcelable("b_k_d_d");
        if (dto != null) {
            if (logQueue.size() > 800) {
                logQueue.remove(0);
            }
            logQueue.add(dto);
        }
        if (config != null && config.isEnabled() && dto != null) {
            Message message = handler.obtainMessage();
            message.what = 19;
            message.setData(bundle);
            handler.removeMessages(19);
            handler.sendMessageDelayed(message, 500);
        }
    }

    /**
     * On a failed insert the logs stay queued for the next attempt. On success the same bundle
     * goes on to code 20.
     */
    private void uploadLogs(Message msg) {
        boolean stored = store.insertLogs(logQueue);
        if (stored) {
            logQueue.clear();
            Message message = handler.obtainMessage();
            message.what = 20;
            message.setData(msg.getData());
            handler.sendMessageDelayed(message, 0);
        }
    }

    /**
     * Uploads only the module of the log whose bundle survived the code 19 debounce, which is the
     * most recent one.
     */
    private void handleLogModule(Message msg) {
        LogData dto = msg.getData().getParcelable("b_k_d_d");
        new EventUploader().upload(this, dto.getModuleName());
    }

    /**
     * Runs the runnable on the background thread and returns whatever Handler.post reports about
     * enqueuing it.
     */
    boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Runs on the caller's thread. Until it yields an enabled config, only codes 1 and 12 do any
     * work.
     */
    void initConfig() {
        config = EventConfig.load();
    }

    public EventConfig getConfig() {
        return config;
    }

    public EventStore getStore() {
        return store;
    }

    public BatchSender getBatchSender() {
        return batchSender;
    }

    public long getLastUploadTime() {
        return lastUploadTime;
    }

    /**
     * Writes the static field, so the change is visible through every instance.
     */
    public void setLastUploadTime(long lastUploadTime) {
        this.lastUploadTime = lastUploadTime;
    }


    /**
     * Only AUTO events, matched by ordinal, go through the conditions. With persist set they get
     * id 4 and NewInstallStrategy. Otherwise, with the new-install flag on, Wi-Fi and a new
     * install, they get id 1. Failing that, when idle and stable, they get id 2, and in every
     * other case id 3. Non-AUTO events get id 5 and RealtimeStrategy. A null event gets no id:
     * NewInstallStrategy when persisting, otherwise RealtimeStrategy.
     */
    private UploadStrategy createStrategy(AppEvent event, boolean persist) {
        UploadStrategy strategy;
        if (event != null) {
            if (event.getUploadType() == AnalyticsLoggerFactory.UploadType.AUTO.ordinal()) {
                if (persist) {
                    event.setStrategyId(String.valueOf(4));
                    strategy = new NewInstallStrategy();
                } else if (AnalyticsConfig.ENABLE_NEW_INSTALL_STRATEGY.isEnabled()
                        && Clock.isWifi(SdkCore.getContext()) &&
                        DeviceState.isNewInstall(SdkCore.getContext())) {
                    event.setStrategyId(String.valueOf(1));
                    strategy = new NewInstallRetryStrategy();
                } else if (Clock.isIdle() && DeviceState.isStable()) {
                    event.setStrategyId(String.valueOf(2));
                    strategy = new ActiveStrategy();
                } else {
                    event.setStrategyId(String.valueOf(3));
                    strategy = new DefaultStrategy();
                }
            } else {
                event.setStrategyId(String.valueOf(5));
                strategy = new RealtimeStrategy();
            }
        } else {
            strategy = persist ? new NewInstallStrategy() : new RealtimeStrategy();
        }
        return strategy;
    }

    /**
     * Device-info sends in scheduleDeviceInfo always use a ThrottlePolicy.
     */
    private SendPolicy createDeviceInfoPolicy() {
        return new ThrottlePolicy();
    }

    /**
     * Writes only when the stored value differs, so queuing many events from one module does not
     * rewrite the preference each time.
     */
    private void saveEncryptFlag(String moduleName, boolean encrypt) {
        if (encrypt != PrefUtil.readEncryptFlag(moduleName)) {
            PrefUtil.writeEncryptFlag(moduleName, encrypt);
        }
    }

    /**
     * Same compare-before-write rule for the secondary-properties flag.
     */
    private void saveSecondaryFlag(String moduleName, boolean flag) {
        if (flag != PrefUtil.readSecondaryFlag(moduleName)) {
            PrefUtil.writeSecondaryFlag(moduleName, flag);
        }
    }
}
