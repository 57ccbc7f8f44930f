/*
 * Holds one shared pair of RPC clients, one plain and one HTTPS, taken from a factory built with
 * the Context given when the instance is first created; any Context passed later is ignored. get2
 * picks a client by URL and enqueues an asynchronous GET, so the result reaches the caller's
 * callback.
 */
package com.didi.aoe.utils;

import android.content.Context;

import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class AoeHttpManager {

    public static final String TAG = "AoeHttpManager";

    public HttpRpcClient httpClient;
    public HttpRpcClient httpsClient;
    public RpcServiceFactory rpcServiceFactory;

    public static final String HTTPS_PREFIX = "https://";

    public static AoeHttpManager instance;

    public AoeHttpManager(Context context) {
        rpcServiceFactory = new RpcServiceFactory(context);
        initClients();
    }

    public final void initClients() {
        httpClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("http");
        httpsClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("https");
        // The HTTPS client is rebuilt so that it checks hosts with
        // AoeTrustManager.hostnameVerifier.
        httpsClient = httpsClient.newBuilder()
                .setHostnameVerifier(AoeTrustManager.hostnameVerifier)
                .build();
    }

    public static AoeHttpManager getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    public static void createInstance(Context context) {
        synchronized (AoeHttpManager.class) {
            // The check is repeated under the class lock, so two threads that both pass the first
            // check still build only one instance.
            if (instance == null) {
                instance = new AoeHttpManager(context);
            }
        }
    }


    public void get2(String url, HttpRpc.Callback httpRequestCb) {
        HttpRpcClient client = httpClient;
        if (url.contains(HTTPS_PREFIX)) {
            client = httpsClient;
        }

        client.newRpc(
                new HttpRpcRequest.Builder().get(url).build())
                .enqueue(httpRequestCb);
    }

}
