/*
 * Keeps named HttpRpcClient instances in a concurrent map, in one process-wide instance. The empty
 * key "" holds a default client, built lazily from the application context with 30-second
 * timeouts.
 */
package com.valrelin.function.net;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.valrelin.function.MFEHummerAppManger;

import java.util.concurrent.ConcurrentHashMap;

public class NetClientManger {
    public ConcurrentHashMap<String, HttpRpcClient> clients = new ConcurrentHashMap<>();
    public HttpRpcClient defaultClient = null;

    /**
     * 30 * 1000 = 30000 ms, used for the connect, write and read timeouts.
     */
    public static final long TIMEOUT_MS = 30 * 1000;

    public static class SingleHolder {
        public static NetClientManger instance = new NetClientManger();

        public static NetClientManger getInstance() {
            return instance;
        }
    }

    public static NetClientManger getInstance() {
        return NetClientManger.SingleHolder.getInstance();
    }

    public void clearClients() {
        clients.clear();
    }

    public void putClient(String key, HttpRpcClient client) {
        clients.put(key, client);
    }

    public void removeClient(String key) {
        clients.remove(key);
    }

    /**
     * A null or empty key reuses the "" entry only while defaultClient is also set; otherwise
     * getDefaultClient builds one. A non-empty key that was never put returns null.
     */
    public HttpRpcClient getClient(String key) {
        if (TextUtils.isEmpty(key)) {
            HttpRpcClient cached = clients.get("");
            if (defaultClient != null && cached != null) {
                return cached;
            } else {
                return getDefaultClient();
            }
        }
        return clients.get(key);
    }

    /**
     * The default client is rebuilt when the field is null or the "" entry was removed, for
     * example by clearClients or removeClient("").
     */
    public synchronized HttpRpcClient getDefaultClient() {
        if (defaultClient == null || !clients.containsKey("")) {
            defaultClient = createClient(MFEHummerAppManger.getApplication());
            putClient("", defaultClient);
        }

        return defaultClient;
    }

    /**
     * Takes the factory's "https" client for context and returns a client built from it with
     * TIMEOUT_MS applied.
     */
    public HttpRpcClient createClient(Context context) {
        HttpRpcClient client = null;
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        client = (HttpRpcClient) rpcServiceFactory.getRpcClient("https");
        return client.newBuilder().setConnectTimeout(TIMEOUT_MS).setWriteTimeout(TIMEOUT_MS).setReadTimeout(TIMEOUT_MS).build();
    }
}
