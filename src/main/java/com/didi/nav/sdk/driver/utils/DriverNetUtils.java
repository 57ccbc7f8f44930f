/*
 * Blocking HTTP helpers that return a response body as bytes. initRpcClient must run first,
 * because it stores the shared client that both request methods use and sets the initialized flag.
 * Each request builds a fresh client from that one with the SSL socket factory from
 * CertificateEncryptionUtils, and posts also add UrlRpcInterceptorV2.
 */
package com.didi.nav.sdk.driver.utils;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

public class DriverNetUtils {
    /**
     * Set only by initRpcClient and null before that call, so a request made earlier fails with
     * NullPointerException.
     */
    public static HttpRpcClient rpcClient;
    /**
     * Declared volatile so a thread polling isInitialized sees the write made by initRpcClient.
     */
    public static volatile boolean initialized = false;

    public static void initRpcClient(Context context) {
        rpcClient = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Sends a GET with no body and waits for the response. A response without an entity gives
     * null, and network or deserialization errors propagate to the caller.
     */
    public static byte[] fetchBytes(String url) throws Exception {
        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl(url).setMethod(HttpMethod.GET, null);

        HttpRpcResponse httpResponse = CertificateEncryptionUtils
                .addSslSocketFactoryForBuilder(rpcClient.newBuilder()).build().newRpc(builder.build())
                .execute();
        byte[] bytes = null;
        if (httpResponse.getEntity() != null) {
            bytes = new ByteArrayDeserializer().deserialize(httpResponse.getEntity().getContent());
        }
        return bytes;
    }

    /**
     * Sends body as application/octet-stream in a POST. A missing entity and errors are handled as
     * in fetchBytes.
     */
    public static byte[] postBytes(String url, byte[] body) throws Exception {

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder();
        builder.setUrl(url)
                .setMethod(HttpMethod.POST, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, body));
        HttpRpcClient.Builder bu = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(rpcClient.newBuilder());
        // The interceptor is added only to this per-call builder, so GET requests never pass
        // through it.
        bu.addInterceptor(new UrlRpcInterceptorV2());
        HttpRpcResponse httpResponse = bu.build().newRpc(builder.build()).execute();
        byte[] bytes = null;
        if (httpResponse.getEntity() != null) {
            bytes = new ByteArrayDeserializer().deserialize(httpResponse.getEntity().getContent());
        }
        return bytes;
    }
}
