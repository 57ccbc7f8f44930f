package com.didi.alvilix.driver.base.utils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP calls outside the KOP gateway (the city list, the test environments' list): the body
 * of the answer is parsed as JSON into the caller's type. The callback runs on the HTTP client's
 * thread, so callers that touch views post to the main thread themselves.
 */
public class CommonOKHttpHelper {

    public interface ResultCallback<T> {
        void responseFailure(String msg);

        void responseSuccess(T result);
    }

    private static final CommonOKHttpHelper INSTANCE = new CommonOKHttpHelper();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static CommonOKHttpHelper getInstance() {
        return INSTANCE;
    }

    public <T> void get(String url, Type type, ResultCallback<T> callback) {
        enqueue(new Request.Builder().url(url).get().build(), type, callback);
    }

    public <T> void post(String url, Type type, ResultCallback<T> callback) {
        enqueue(new Request.Builder().url(url).post(RequestBody.create(new byte[0], null)).build(), type, callback);
    }

    private <T> void enqueue(Request request, final Type type, final ResultCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.responseFailure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.responseFailure("HTTP " + response.code());
                        return;
                    }
                    T result;
                    try {
                        result = gson.fromJson(body.string(), type);
                    } catch (Exception e) {
                        callback.responseFailure(String.valueOf(e.getMessage()));
                        return;
                    }
                    callback.responseSuccess(result);
                }
            }
        });
    }
}
