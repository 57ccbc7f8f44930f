/*
 * Sends form-encoded POST bodies through a shared HttpRpcClient and returns the raw response
 * bytes. It also classifies failures as network errors. init must run before posting, because
 * postFormWithTimeout builds each request's client from the static client via newBuilder; isReady
 * reports whether that has happened. Any failure during a post, including a missing client, is
 * rethrown wrapped in an IOException.
 */
package com.sdk.poibase.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class NetUtils {

    public static HttpRpcClient client;
    public static boolean initialized;
    /**
     * Used by postForm as both the connect timeout and the read timeout.
     */
    public static int DEFAULT_TIMEOUT = 10000;

    public static byte[] postForm(String url, byte[] requestBytes)
            throws IOException{
        return postFormWithTimeout(url, requestBytes, DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public static byte[] postFormWithTimeout(String url, byte[] requestBytes, int connTimeout, int readTimeout)
            throws IOException {
        try {
            HttpBody hb = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), requestBytes);

            final HttpRpcRequest req = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethod(HttpMethod.POST, hb)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            // Each call builds a fresh client from the shared one, with its own timeouts and a URL
            // interceptor. The certificate helper then attaches its SSL socket factory to the
            // builder it returns.
            HttpRpcClient.Builder builder = client.newBuilder().setConnectTimeout(connTimeout)
                    .setReadTimeout(readTimeout).addInterceptor(new UrlRpcInterceptorV2());
            builder = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(builder);
            // 生成并执行请求，获得响应对象
            final HttpEntity entity = builder.build().newRpc(req).execute().getEntity();
            final ByteArrayDeserializer bd = new ByteArrayDeserializer();
            // The entity is closed after its content is read, and also if reading throws.
            final byte[] result;
            try {
                result = bd.deserialize(entity.getContent());
            } finally {
                entity.close();
            }

            return result;
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    public static void init(Context context) {
        client = (HttpRpcClient) new RpcServiceFactory(context).getRpcClient("http");
        initialized = true;
    }

    public static boolean isReady() {
        return initialized && client != null;
    }

    /**
     * Inspects only the direct cause and matches these names anywhere in its toString(), including
     * the message. For an IOException from postFormWithTimeout, the cause is the original failure:
     * a java.net.SocketTimeoutException there returns true. A null throwable, or one without a
     * cause, returns false.
     */
    public static boolean isNetworkError(Throwable tor) {
        if (tor != null) {
            final Throwable cause = tor.getCause();
            if (cause != null) {
                final String clsName = cause.toString();
                if (!TextUtils.isEmpty(clsName)) {
                    if (clsName.contains("ConnectException")) {
                        return true;
                    }

                    if (clsName.contains("SocketTimeoutException")) {
                        return true;
                    }

                    if (clsName.contains("UnknownHostException")) {
                        return true;
                    }

                    if (clsName.contains("SSLException")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
