/*
 * Sends form POSTs marked as gzip through a shared HTTP RPC client and returns the status code and
 * body text. initRpcClient must run before postForm, because postForm derives a client for each
 * call from the static rpcClient, adding timeouts, a URL interceptor and an SSL socket factory.
 * Any failure, including a client that was never set, comes back as an IOException.
 */
package com.didi.loc.business.net;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class NetUtils {
    public static HttpRpcClient rpcClient;
    //10秒超时
    public static int timeoutMillis = 10000;

    public static void initRpcClient(Context context) {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        rpcClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("http");
    }

    public static HttpResponse postForm(String strUrl, byte[] content) throws IOException {
        try {
            // The body bytes are sent unchanged, and the gzip Content-Encoding header describes
            // them, so callers supply bytes already in that encoding.
            HttpBody body = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), content);
            HttpRpcRequest post = new HttpRpcRequest.Builder()
                    .setUrl(strUrl)
                    .setMethod(HttpMethod.POST, body)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            HttpRpcClient.Builder httpBuilder = rpcClient.newBuilder();
            // The same timeoutMillis value limits both connecting and reading, and a change to the
            // static field applies to later calls.
            httpBuilder.setConnectTimeout(timeoutMillis);
            httpBuilder.setReadTimeout(timeoutMillis);
            httpBuilder.addInterceptor(new UrlRpcInterceptorV2());
            HttpRpcResponse httpResponse = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(httpBuilder).build()
                    .newRpc(post).execute();

            HttpResponse response = new HttpResponse();
            response.status = httpResponse.getStatus();
            HttpEntity entity = httpResponse.getEntity();
            StringDeserializer stringDeserializer = new StringDeserializer();
            // The entity is closed after its content has been read, and also when the read
            // fails.
            try {
                response.body = stringDeserializer.deserialize(entity.getContent());
            } finally {
                entity.close();
            }
            return response;
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    public static class HttpResponse {
        /**
         * postForm replaces the defaults of 0 and null before it returns the object.
         */
        public int status = 0;
        public String body = null;
    }
}
