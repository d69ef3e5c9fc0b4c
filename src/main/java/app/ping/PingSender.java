/*
 * Sends a throttled, sampled ping with package, device and client details to a configurable URL.
 * schedule allows one call per five minutes of uptime and defers sendPing by four seconds onto a
 * background executor. sendPing applies a persisted two-hour limit, the upload policy and a
 * percentage sample read from a properties file. postRequest then enqueues a PingRequest whose
 * response is always parsed as success and whose callbacks ignore the outcome.
 */
package app.ping;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import sdk.prefs.SpUtil;
import app.dispatch.TaskExecutors;
import app.network.BaseResponseParser;
import app.policy.UploadPolicy;
import prop.PropsWithReload;
import app.util.ConfigFileNameProvider;
import app.util.DeviceInfo;
import app.util.SamplingUtils;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.alex.analytics.AnalyticsParams;
import org.e.RequestResult;

public class PingSender {

    private static final String PREFS_NAME = ConfigFileNameProvider.decode(new byte[]{});
    private static final String KEY_LIMIT = ConfigFileNameProvider.decode(new byte[]{});
    private static final String KEY_URL = ConfigFileNameProvider.decode(new byte[]{});
    private static final String BRAND_URL = ConfigFileNameProvider.decode(new byte[]{});
    private static final String DEFAULT_URL = ConfigFileNameProvider.decode(new byte[]{});

    /**
     * Uptime in ms of the last scheduled ping, kept only in memory. Because it starts at 0, a call
     * within five minutes of boot is skipped.
     */
    private static long lastSentTime = 0;

    public static void schedule(final Context context, final AnalyticsParams info) {
        // 设置固定间隔进行数据发送
        if ((SystemClock.elapsedRealtime() - lastSentTime) >= 5 * 60 * 1000) {
            lastSentTime = SystemClock.elapsedRealtime();
            Task.delay(4000).continueWith(new Continuation<Void, Void>() {

                @Override
                public Void then(Task<Void> task) throws Exception {
                    sendPing(context, info);
                    return null;
                }
            }, TaskExecutors.BACKGROUND);
        }
    }

    private static void sendPing(Context context, final AnalyticsParams info) {
        if (info == null || context == null) {
            return;
        }

        // 已经发送过了，并且尚未超过固定间隔（这里定义为2小时）
        long lastSendTime = SpUtil.getLong("", 0);
        long now = System.currentTimeMillis();

        // Requires now to be after the stored time, so a wall clock set earlier than the last send
        // lets the ping through. For example, with a stored 10:00, now 11:00 returns and now 13:00
        // proceeds.
        if (now > lastSendTime && now - lastSendTime < 2 * 60 * 60 * 1000) {
            return;
        }

        if (!UploadPolicy.isAllowed(context)) {
            return;
        }

        // Stored before sampling and the request, so a sample miss or a failed request still waits
        // out the two-hour interval.
        SpUtil.putLong("", now);

        PropsWithReload props = new PropsWithReload(context, PREFS_NAME);
        int limitPercent = props.getInt(KEY_LIMIT, 10);

        // A limit of 0 or less disables pings, and values above 100 are capped at 100. With the
        // default 10, the sampler is called with 90 and 100.
        if (limitPercent <= 0 || !SamplingUtils.isSampled(context, (100 - Math.min(100, limitPercent)), 100)) {
            return;
        }

        // A URL set in the properties file overrides the built-in default, which depends on the
        // brand flag.
        String url = props.get(KEY_URL, info.isBrandWithA() ? BRAND_URL : DEFAULT_URL);

        HashMap<String, String> params = new HashMap<>(4);
        params.put("pkg", context.getPackageName());
        params.put("", String.valueOf(System.currentTimeMillis()));
        params.put("", DeviceInfo.getIdentifier(context));
        params.put("", info.getClientID());
        params.put("", info.getOldClientID());
        params.put("", info.getChannel());
        params.put("", "" + info.getVersionCode());
        params.put("", info.getVersionName());
        params.put("sdk", String.valueOf(Build.VERSION.SDK_INT));

        postRequest(context, url, params);
    }

    private static void postRequest(Context context, String url, @Nullable HashMap<String, String> params) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        PingRequest request = new PingRequest(url, params);
        new org.e.RequestExecutor<>(context, request, new PingResponseParser())
                .enqueue(new org.e.RequestCallback<Boolean>() {
                    @Override
                    public void onResult(RequestResult result) {

                    }

                    @Override
                    public void onError(Exception error) {

                    }
                });
    }

    /**
     * 解析 PING 响应（始终成功）
     */
    private static class PingResponseParser extends BaseResponseParser<Boolean> {
        @Override
        public RequestResult<Boolean> parse(Response response) {
            return new RequestResult<>(true);
        }
    }

    /**
     * PING 请求定义
     */
    private static class PingRequest
            extends org.e.HttpRequest {
        private HashMap<String, String> params;
        private final String url;

        PingRequest(String url, HashMap<String, String> params) {
            this.url = url;
            if (params == null) {
                this.params = new HashMap<>();
            } else {
                // Copies the map, so later changes to the caller's map do not reach the request. A
                // null map becomes an empty one.
                this.params = new HashMap<>(params);
            }
        }

        @Override
        protected Map<String, String> getParams() {
            return this.params;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getMethod() {
            return "";
        }
    }
}
