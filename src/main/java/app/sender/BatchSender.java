/*
 * Each public send method turns its input into one JSON body: events with the upload params, a log
 * batch with a token, or a Bundle report. It then hands that body to post, which queues the HTTP
 * request on a single worker thread, so requests run one after another in submission order. The
 * busy flag is shared state that post never reads. Only sendBatch for logs sets it by itself;
 * callers of the other methods set and clear it through setBusy. A JSON error reaches the callback
 * at once on the calling thread, before any request is queued.
 */
package app.sender;

import android.os.Bundle;

import analytics.dispatch.EventManager;
import app.core.ServerSettings;
import app.util.Clock;
import core.app.SdkCore;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.alex.analytics.AnalyticsParams;
import org.alex.analytics.biz.core.domain.AppEvent;
import org.alex.analytics.biz.core.domain.LogBatch;
import org.alex.analytics.biz.core.domain.LogData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts events, logs and the device report as JSON to the server URL, one request at a time on
 * its own thread. The callback gets 0 when the server took the data (HTTP 2xx), else the HTTP
 * status, or -1 when the server could not be reached.
 */
public class BatchSender {

    public interface BatchCallback {
        void onResult(int result);
    }

    /**
     * A single worker thread, so a second post waits until the request ahead of it has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that a value written on one thread is seen by isBusy on another. It only guards
     * callers that check isBusy before sending.
     */
    private volatile boolean busy;

    public static BatchSender create() {
        return new BatchSender();
    }

    /** Sending waits while the device is offline. */
    public boolean isSuspended() {
        // Clock.isOnline also reads false when the connectivity service or the active network is
        // missing, so either case counts as suspended.
        return !Clock.isOnline(SdkCore.getContext());
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * The busy flag is left untouched here, so UploadDispatcher sets it before calling and clears
     * it in the callback. The result arrives on the executor thread, or on this thread when the
     * JSON step fails.
     */
    public void send(List<AppEvent> events, AnalyticsParams params, BatchCallback callback) {
        try {
            JSONArray array = new JSONArray();
            for (AppEvent e : events) {
                // Each event becomes one object under short keys that mirror the t_e columns, for
                // example e_n for the event name and ses_i for the session id.
                array.put(new JSONObject().put("id", e.getId()).put("e_n", e.getEventName())
                        .put("e_v", e.getEventValue()).put("l_i", e.getLocation()).put("e_t", e.getTime())
                        .put("m_n", e.getModuleName()).put("n_t", e.getNetworkType()).put("ses_i", e.getSessionID())
                        .put("v_c", e.getVersionCode()).put("v_n", e.getVersionName()).put("c_i", e.getChannel())
                        .put("str_i", e.getStrategyId()));
            }
            JSONObject body = new JSONObject().put("client_id", params.getClientID())
                    .put("old_client_id", params.getOldClientID()).put("channel", params.getChannel())
                    .put("version_code", params.getVersionCode()).put("version_name", params.getVersionName())
                    .put("events", array);
            // A fresh ServerSettings is made on each call only to read the URL.
            post(new ServerSettings().getServerUrl(), body, callback);
        } catch (JSONException e) {
            // A value JSON cannot hold stops the send before any request is made and reports -1,
            // the same code as an unreachable server.
            callback.onResult(-1);
        }
    }

    /** Sends one log batch; the callback runs on the engine's thread. */
    public void sendBatch(LogBatch batch, final EventManager manager, String token, int attempts,
                          final BatchCallback callback) {
        // This is set before the body is built, and the catch below does not reset it. The caller
        // therefore clears it in its callback on both paths.
        busy = true;
        try {
            JSONArray array = new JSONArray();
            for (LogData log : batch.getLogs()) {
                array.put(new JSONObject().put("id", log.getId()).put("e_d", log.getData()));
            }
            JSONObject body = new JSONObject().put("token", token).put("attempts", attempts)
                    .put("module", batch.getModuleName()).put("logs", array);
            // The inner callback runs on the executor and reposts the result to the manager's
            // handler, so the caller's callback runs on the engine's thread. The -1 from the catch
            // runs on the calling thread instead.
            post(new ServerSettings().getServerUrl(), body, new BatchCallback() {
                @Override
                public void onResult(final int result) {
                    manager.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            callback.onResult(-1);
        }
    }

    /**
     * Every Bundle entry goes under its own key inside one "report" object. JSONObject.wrap
     * converts arrays, collections and maps, and returns null for values it cannot convert, which
     * put then leaves out.
     */
    public void sendBatch(Bundle report, ServerSettings settings, BatchCallback callback) {
        JSONObject body = new JSONObject();
        try {
            for (String key : report.keySet()) {
                body.put(key, JSONObject.wrap(report.get(key)));
            }
            // A null settings falls back to a new ServerSettings.
            post((settings != null ? settings : new ServerSettings()).getServerUrl(),
                    new JSONObject().put("report", body), callback);
        } catch (JSONException e) {
            callback.onResult(-1);
        }
    }

    /**
     * Any exception on the worker, from a malformed URL to a timeout or a refused connection, is
     * reported as -1.
     */
    private void post(final String url, final JSONObject body, final BatchCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // Fifteen seconds each for connecting and for waiting on data, which bounds
                    // how long one stalled request holds the single worker per phase.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // The stream is closed before getResponseCode so the body is complete before
                    // the status is read. Try-with-resources closes it even when write throws.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    int status = conn.getResponseCode();
                    conn.disconnect();
                    // Integer division keeps the hundreds digit. For example, 204/100 = 2 gives 0,
                    // while 404 and 302 are passed on as they are.
                    result = status / 100 == 2 ? 0 : status;
                } catch (Exception e) {
                    result = -1;
                }
                // This call sits outside the try, so it runs once per post on the worker thread,
                // and an exception from the callback is not caught here.
                callback.onResult(result);
            }
        });
    }
}
