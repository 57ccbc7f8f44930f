package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Plain HTTP calls of the face SDK, beside its RPC services: a JSON body posted with OkHttp.
 */
public class DFApi {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static <T> void post(String url, String json, AbsOkHttpCallback<T> callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build();
        CLIENT.newCall(request).enqueue(callback);
    }

    /** The SDK's version as the JSON text a request's "extra" field carries: {"version":"1.3.7.55"}. */
    public static String encodeVersion(String version) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("version", version);
        } catch (JSONException e) {
            LogUtils.printException(e);
        }
        return extra.toString();
    }
}
