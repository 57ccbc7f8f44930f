package com.didi.unifylogin.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in (passport) service, which can't be had here. It signs no one in and
 * answers no request: each one fails on the main thread with an IOException naming the request,
 * as a request fails when the service is out of reach. Only a test may give it an answer, for one
 * request of a name.
 */
public final class LoginServiceStandIn {

    private static final Map<String, Object> answers = new HashMap<>();
    private static final Map<String, Object> params = new HashMap<>();

    private LoginServiceStandIn() {
    }

    /** For tests: the next request of this name is answered with this response. */
    public static void answerOnce(String name, Object response) {
        answers.put(name, response);
    }

    /** For tests: what the last request of this name sent. */
    public static Object lastParam(String name) {
        return params.get(name);
    }

    public static <T> void request(Context context, final String name, Object param, final RpcService.Callback<T> callback) {
        params.put(name, param);
        if (callback == null) {
            return;
        }
        final Object answer = answers.remove(name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                if (answer != null) {
                    callback.onSuccess((T) answer);
                    return;
                }
                callback.onFailure(new IOException("sign-in service not reachable: " + name));
            }
        });
    }
}
