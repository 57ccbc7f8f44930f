package com.didi.unifylogin.base.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Stand-in for the sign-in (passport) service, which can't be had here. It signs no one in and
 * answers no request: each one fails on the main thread with an IOException naming the request,
 * as a request fails when the service is out of reach.
 */
public final class LoginServiceStandIn {

    private LoginServiceStandIn() {
    }

    public static <T> void request(Context context, final String name, Object param, final RpcService.Callback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new IOException("sign-in service not reachable: " + name));
            }
        });
    }
}
