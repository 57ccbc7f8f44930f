/*
 * Performs HTTP GET requests through a shared RPC client and returns the status code with the raw
 * response stream. initRpcClient must run before request, because request builds each call's
 * client from the static httpClient. That client gets the configured timeouts, a URL interceptor
 * and an SSL socket factory. Calling request before initialization fails inside its try block and
 * reaches the caller as an IOException.
 */
package com.didi.flp.utils;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;
import java.io.InputStream;

public class NetUtils {

    /**
     * Used as both the connect and the read timeout of every request: 10 * 1000 = 10000 ms, i.e.
     * 10 seconds. It is public and static, so a change affects all later requests.
     */
    public static int timeoutMs = 10 * 1000;

    public static HttpRpcClient httpClient;
    public static void initRpcClient(Context context) {
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        httpClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("http");
    }

    public static class HttpResponse {
        public int statusCode = 0;
        public InputStream body = null;

        @Override
        public String toString() {
            // The body shows as the stream object's own string, not its content.
            return "HttpResponse{" +
                    "httpRespCode=" + statusCode +
                    ", body='" + body + '\'' +
                    '}';
        }
    }

    /**
     * http get请求，并返回数据内容
     *
     * @param url 请求的url
     * @return 响应状态码及响应体
     * @throws IOException 请求失败时抛出
     */
    public static HttpResponse request(String url) throws IOException {
        try {
            HttpRpcRequest req = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethod(HttpMethod.GET, null)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();


            // A client is configured and built on every call, so timeout changes apply to the next
            // request.
            HttpRpcClient.Builder httpBuilder = httpClient.newBuilder();
            httpBuilder.setConnectTimeout(timeoutMs).setReadTimeout(timeoutMs);
            httpBuilder.addInterceptor(new UrlRpcInterceptorV2());
            httpBuilder = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(httpBuilder);

            HttpRpcResponse response = httpBuilder.build().newRpc(req).execute();

            HttpResponse httpResponse = new HttpResponse();
            httpResponse.statusCode = response.getStatus();
            // The body stream is returned unread; reading and closing it is left to the caller.
            httpResponse.body = response.getEntity().getContent();
            return httpResponse;
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }
}
