package com.mobile.auth.y;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.model.MonitorStruct;

/**
 * The cellular network that {@link a_2} asks for: once it is there, the number request runs over it
 * ({@code a_2$a$a}) on a thread of its own, and the request is given back (it is needed once).
 * Without one, the request ends failed.
 */
class a_2$a extends ConnectivityManager.NetworkCallback {
    final a_2 this$0;
    final RequestCallback val$a;
    final MonitorStruct val$b;
    final String val$c;

    a_2$a(a_2 task, RequestCallback callback, MonitorStruct struct, String tag) {
        this.this$0 = task;
        this.val$a = callback;
        this.val$b = struct;
        this.val$c = tag;
    }

    @Override
    public void onAvailable(Network network) {
        release();
        new Thread(new a_2$a$a(this, network), "cm-number-request").start();
    }

    @Override
    public void onUnavailable() {
        release();
        val$b.setSuccess(false);
        a_2.c(this$0, val$a, "-10008", "", "", "", val$b, val$c);
    }

    private void release() {
        ConnectivityManager connectivity = (ConnectivityManager) a_2.a(this$0).getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            connectivity.unregisterNetworkCallback(this);
        } catch (IllegalArgumentException alreadyReleased) {
            // given back already
        }
    }
}
