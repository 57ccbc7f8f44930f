package com.didi.universal.pay.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.didi.universal.pay.sdk.method.internal.PayServiceCallback;
import com.didi.universal.pay.sdk.net.model.Error;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the universal cashier's pay service (getPayInfo, prepay, getPayStatus, the
 * guaranty APIs, getBillDetail), a billing server that can't be had here. It answers no request:
 * each one fails on the main thread as a request fails when the service is out of reach (code -1),
 * so nothing is ever paid through it. Only a test may queue an answer (the service's JSON) for the
 * next requests of an API's name.
 */
public final class PayServiceStandIn {

    public static final int CODE_UNREACHABLE = -1;

    private static final Map<String, Deque<String>> answers = new HashMap<>();
    private static final Map<String, Map<String, Object>> lastRequests = new HashMap<>();
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(CharSequence.class,
                    (JsonDeserializer<CharSequence>) (json, type, context) -> json.getAsString())
            .create();

    private PayServiceStandIn() {
    }

    /** For tests: the next request of this API is answered with this JSON. */
    public static synchronized void answerOnce(String api, String json) {
        Deque<String> queue = answers.get(api);
        if (queue == null) {
            queue = new ArrayDeque<>();
            answers.put(api, queue);
        }
        queue.add(json);
    }

    /** The params of the last request of this API, or null. */
    public static synchronized Map<String, Object> lastRequest(String api) {
        return lastRequests.get(api);
    }

    public static <T> void request(final String api, Map<String, Object> params, final Class<T> type,
                                   final PayServiceCallback<T> callback) {
        final String answer;
        synchronized (PayServiceStandIn.class) {
            lastRequests.put(api, new HashMap<>(params));
            Deque<String> queue = answers.get(api);
            answer = queue == null ? null : queue.poll();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    callback.onSuccess(gson.fromJson(answer, type));
                    return;
                }
                Error error = new Error();
                error.code = CODE_UNREACHABLE;
                error.msg = "pay service not reachable: " + api;
                callback.onFail(error);
            }
        });
    }
}
