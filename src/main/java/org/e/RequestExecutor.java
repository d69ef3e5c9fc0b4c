/*
 * Turns an HttpRequest into an OkHttp request and sends it asynchronously. Form parameters become
 * a url-encoded body, and the method defaults to POST when the request gives none. A transport
 * failure goes to onError. A received response is parsed by the BaseResponseParser and the result
 * goes to onResult, with the callbacks running on OkHttp's callback thread.
 */
package org.e;

import android.content.Context;
import android.text.TextUtils;

import app.network.BaseResponseParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs a request on OkHttp's threads and hands the parsed response to the callback.
 */
public class RequestExecutor<T> {

    /**
     * Static, so every executor shares one client with its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final HttpRequest request;
    private final BaseResponseParser<T> parser;

    /**
     * The context is accepted but not kept.
     */
    public RequestExecutor(Context context, HttpRequest request, BaseResponseParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    public void enqueue(final RequestCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : request.getParams().entrySet()) {
            // Null values become "", because FormBody.Builder.add does not accept null.
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String method = TextUtils.isEmpty(request.getMethod()) ? "POST" : request.getMethod();
        // OkHttp refuses a body on GET, so GET sends none and the form built above is dropped;
        // every other method carries the form body.
        Request call = new Request.Builder().url(request.getUrl())
                .method(method, "GET".equals(method) ? null : form.build()).build();
        CLIENT.newCall(call).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // An exception thrown by the parser, or by onResult itself, is passed to
                    // onError.
                    callback.onResult(parser.parse(response));
                } catch (Exception e) {
                    callback.onError(e);
                } finally {
                    // The response is closed whether parsing succeeds or fails, which releases its
                    // connection back to the shared pool.
                    response.close();
                }
            }
        });
    }
}
