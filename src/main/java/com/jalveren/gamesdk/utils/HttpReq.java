/*
 * Wraps one shared OkHttpClient. doRequest and postRequest build either a GET with query
 * parameters or a form POST, report onStart on the caller's thread, and hand the request to send,
 * which enqueues it. Each failure goes to fail, which either re-sends the same Request with the
 * try count raised by one or ends with onFail. Success and final failure both end with onFinish on
 * OkHttp's callback thread. The try count travels with each call rather than in a field, so
 * concurrent requests keep separate counts, and getRequest is the one blocking path and never
 * retries.
 */
package com.jalveren.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 请求：回调顺序 onStart，onSuccess 或 onFail，onFinish。
 * tryAgain 时失败的请求最多重发 MAX_TRIES 次后才回调 onFail。
 */
public class HttpReq {
    private static final String TAG = "pu->http_req";
    private static final int MAX_TRIES = 3;
    private static HttpReq instance;
    /**
     * One client for all calls, so its connection pool and dispatcher are shared by every request.
     */
    private final OkHttpClient client = new OkHttpClient();

    public interface Callback {
        void onStart();

        void onFinish();

        void onSuccess(String result);

        void onFail(int code, String desc);
    }

    public static synchronized HttpReq getInstance() {
        if (instance == null) {
            instance = new HttpReq();
        }
        return instance;
    }

    public void doRequest(boolean isGet, Context context, String url, Map<String, String> params, Callback callback, boolean tryAgain) {
        callback.onStart();
        send(isGet ? get(url, params) : post(url, params), 0, callback, tryAgain);
    }

    /**
     * Starts the count at the given tries, so a caller passing 3 with tryAgain gets a single
     * attempt before onFail.
     */
    public void postRequest(Context context, String url, Map<String, String> params, int tries, Callback callback, boolean tryAgain) {
        callback.onStart();
        send(post(url, params), tries, callback, tryAgain);
    }

    //同步GET，返回响应内容，请求失败时为 ""
    public String getRequest(String url, Map<String, String> params) {
        try (Response response = client.newCall(get(url, params)).execute()) {
            // Any response, including an error status, returns its body; only an I/O failure gives
            // the empty string.
            return response.body().string();
        } catch (IOException e) {
            Log.w(TAG, "get failed: " + url, e);
            return "";
        }
    }

    private static Request get(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).build();
    }

    private static Request post(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    private void send(final Request request, final int tries, final Callback callback, final boolean tryAgain) {
        Log.w(TAG, "req " + request.method() + " trycount = " + tries + " for url : " + request.url());
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport error has no HTTP status, so the code is -1 and the description is
                // the exception's text.
                fail(request, tries, callback, tryAgain, -1, String.valueOf(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response rsp = response) {
                    if (!rsp.isSuccessful()) {
                        fail(request, tries, callback, tryAgain, rsp.code(), rsp.message());
                        return;
                    }
                    String body = rsp.body().string();
                    callback.onSuccess(body);
                    callback.onFinish();
                }
            }
        });
    }

    private void fail(Request request, int tries, Callback callback, boolean tryAgain, int code, String desc) {
        // tries counts re-sends: with tryAgain, tries 0 through 2 each re-send and tries 3
        // reports, so at most four attempts are made; for example, four 500 replies end in
        // onFail(500, message).
        if (tryAgain && tries < MAX_TRIES) {
            send(request, tries + 1, callback, tryAgain);
        } else {
            callback.onFail(code, desc);
            callback.onFinish();
        }
    }
}
