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
public class h<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final b_2 request;
    private final BaseResponseParser<T> parser;

    public h(Context context, b_2 request, BaseResponseParser<T> parser) {
        this.request = request;
        this.parser = parser;
    }

    public void a(final g<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : request.b().entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String method = TextUtils.isEmpty(request.d()) ? "POST" : request.d();
        Request call = new Request.Builder().url(request.a())
                .method(method, "GET".equals(method) ? null : form.build()).build();
        CLIENT.newCall(call).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.a(parser.parse(response));
                } catch (Exception e) {
                    callback.a(e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
