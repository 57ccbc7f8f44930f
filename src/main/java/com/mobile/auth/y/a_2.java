/*
 * Carrier authentication task with three request kinds. Each kind builds a monitoring struct and
 * asks the system for a cellular network, handing the request's callback, struct and tag to the
 * a_2$a object given to requestNetwork. When b_2.i(d) is false, no network is requested and the
 * failure is reported at once. The static accessors and forwarders expose this task's context,
 * strings and reporting methods to those helper classes, and the key stored by a(String) is read
 * through g() when a success result is built.
 */
package com.mobile.auth.y;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.mobile.auth.d0.b_2;
import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.model.MonitorStruct;
import com.mobile.auth.r.c;

public class a_2 extends com.mobile.auth.gatewayauth.manager.a_2 {
    /**
     * Written by a(String) and read through g(). Volatile makes a write visible to reads on other
     * threads.
     */
    private volatile String i;

    public a_2(final Context context, final c authConfig) {
        // The same "cm_ntyd" value is set as the vendor sub-key on every struct built in d, e and
        // f.
        super(context, authConfig, "cm_ntyd", null);
    }

    public static String b(a_2 task) {
        return task.a;
    }

    /**
     * The forwarders c, d, b and the eight-argument a all call the same instance method with the
     * same arguments and differ only in name.
     */
    public static void c(a_2 task, RequestCallback callback, String code, String message, String data, String extra,
            MonitorStruct struct, String tag) {
        task.a(callback, code, message, data, extra, struct, tag);
    }

    public static void d(a_2 task, RequestCallback callback, String code, String message, String data, String extra,
            MonitorStruct struct, String tag) {
        task.a(callback, code, message, data, extra, struct, tag);
    }

    public static String g(a_2 task) {
        return task.i;
    }

    public static void b(a_2 task, RequestCallback callback, String code, String message, String data, String extra,
            MonitorStruct struct, String tag) {
        task.a(callback, code, message, data, extra, struct, tag);
    }

    public static Context a(a_2 task) {
        return task.d;
    }

    public static void a(a_2 task, String code, String message, String data, boolean success, String extra,
            MonitorStruct struct) {
        task.a(code, message, data, success, extra, struct);
    }

    public static void a(a_2 task, RequestCallback callback, String code, String message, String data, String extra,
            MonitorStruct struct, String tag) {
        task.a(callback, code, message, data, extra, struct, tag);
    }

    /**
     * Both overrides are empty, so calling them has no effect on this task.
     */
    @Override
    public void a() {
    }

    @Override
    public void a(final boolean sessionId) {
    }

    @Override
    public synchronized void d(RequestCallback requestCallback, f_2 info) {
        final MonitorStruct struct = new MonitorStruct();
        struct.putApiParam("timeout", String.valueOf(c));
        struct.setSessionId(info.b());
        struct.setRequestId(info.a());
        struct.setStartTime(System.currentTimeMillis());
        struct.setAction("cmcc.get.logincode");
        struct.setVendorKey("");
        struct.setVendorSubKey("cm_ntyd");
        struct.setNetworkType(b_2.a(d, true));
        a(requestCallback, struct, "");
    }

    @Override
    public synchronized void e(RequestCallback requestCallback, f_2 requestInfo) {
        MonitorStruct monitorStruct = new MonitorStruct();
        monitorStruct.putApiParam("timeout", String.valueOf(c));
        monitorStruct.setSessionId(requestInfo.b());
        monitorStruct.setRequestId(requestInfo.a());
        monitorStruct.setStartTime(System.currentTimeMillis());
        monitorStruct.setAction("cmcc.get.logintoken");
        monitorStruct.setVendorKey("");
        monitorStruct.setVendorSubKey("cm_ntyd");
        monitorStruct.setNetworkType(b_2.a(d, true));
        a(requestCallback, monitorStruct, "");

    }


    @Override
    public synchronized void f(RequestCallback requestCallback, f_2 requestInfo) {
        MonitorStruct monitorStruct = new MonitorStruct();
        monitorStruct.putApiParam("timeout", String.valueOf(c));
        monitorStruct.setSessionId(requestInfo.b());
        monitorStruct.setRequestId(requestInfo.a());
        monitorStruct.setStartTime(System.currentTimeMillis());
        monitorStruct.setAction("cmcc.getoken");
        monitorStruct.setVendorKey("");
        monitorStruct.setVendorSubKey("cm_ntyd");
        monitorStruct.setNetworkType(b_2.a(d, true));
        a(requestCallback, monitorStruct, "");
    }

    @Override
    public void b(String first, String second) {
        super.b(first, second);
    }

    /**
     * Synchronized like its callers, but requestNetwork returns at once. The lock therefore covers
     * only building and registering the request, not the later network callback.
     */
    private synchronized void a(RequestCallback callback, MonitorStruct struct, String tag) {
        // A cellular network with internet capability is requested only when b_2.i(d) returns
        // true. Otherwise the struct is marked failed and reported straight away, with no network
        // request.
        if (b_2.i(d)) {
            //请求蜂窝数据网络
            ConnectivityManager connectivityManager = (ConnectivityManager) d.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            NetworkRequest request = builder.build();
            a_2$a networkCallback = new a_2$a(this, callback, struct, tag);
            connectivityManager.requestNetwork(request, networkCallback);

        } else {
            //直接转成sdk异常
            struct.setSuccess(false);
            struct.setCarrierFailedResultData("");
            a(callback, "", "",
                    "", "", struct, tag);

        }

    }

    /**
     * Maps a vendor code to a result code: a null or empty code is returned as it is, and "1003"
     * gives "-10006". Any code other than "1003" or "10002" returns label, so ("1003", "x") gives
     * "-10006" and ("9", "x") gives "x".
     */
    @Override
    public String a(String vendorCode, String label) {
        // The empty check also keeps a null code out of the switch, which would throw on a null
        // string.
        if (TextUtils.isEmpty(vendorCode)) {
            return vendorCode;
        }
        switch (vendorCode) {
            case "10002":
                return "";
            case "1003":
                return "-10006";
        }
        return label;
    }

    /**
     * Stores the key that later success results carry, read back through g().
     */
    public void a(String appKey) {
        this.i = appKey;
    }

}
