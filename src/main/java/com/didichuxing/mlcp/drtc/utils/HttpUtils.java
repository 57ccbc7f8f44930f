package com.didichuxing.mlcp.drtc.utils;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The SDK's HTTP calls to its gateway: a JSON body posted on OkHttp's threads, answered to the callback. */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void HttpPost_Async(String url, String body, Callback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
