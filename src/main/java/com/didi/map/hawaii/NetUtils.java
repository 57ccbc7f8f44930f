/*
 * Sends a POST of raw bytes through a shared HTTP RPC client and returns the response body as
 * bytes. init must run first, because it stores the client that doPost takes its builder from. On
 * that builder doPost sets connect and read timeouts from sTimeout, adds an interceptor and an SSL
 * socket factory, and then executes one request. isIsInited reports whether init has run and
 * produced a client. Any failure in doPost, including a call made before init, reaches the caller
 * as an IOException.
 */
package com.didi.map.hawaii;

import android.content.Context;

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

    /**
     * Set only by init, and read through isIsInited.
     */
    private static boolean isInited = false;

    /**
     * Base client stored by init; each doPost calls newBuilder on it and sets the timeouts on that
     * builder.
     */
    private static HttpRpcClient sClient = null;

    private static int sTimeout = 10000; // 网络超时时间

    public static byte[] doPost(String url, byte[] data) throws IOException {
        try {
            // doPost does not compress data itself, although the request below declares gzip
            // Content-Encoding; the bytes are sent exactly as given.
            final HttpBody body = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), data);
            HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethod(HttpMethod.POST, body)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            // Before init, sClient is null, so this throws NullPointerException, which the catch
            // below turns into an IOException.
            HttpRpcClient.Builder builder = sClient.newBuilder();
            builder.setConnectTimeout(sTimeout)
                    .setReadTimeout(sTimeout)
                    .addInterceptor(new UrlRpcInterceptorV2());
            // The entity is closed after its content is read, and also if deserialization
            // throws.
            final HttpEntity entity = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(builder).build()
                    .newRpc(request)
                    .execute()
                    .getEntity();
            final byte[] result;
            try {
                result = new ByteArrayDeserializer().deserialize(entity.getContent());
            } finally {
                entity.close();
            }
            return result;
        } catch (Throwable t) {
            // Every Throwable, including errors and runtime exceptions, is wrapped with the
            // original kept as the cause, so callers only need to handle IOException.
            throw new IOException(t);
        }
    }

    public static void init(Context context) {
        final RpcServiceFactory factory = new RpcServiceFactory(context);
        sClient = (HttpRpcClient) factory.getRpcClient("http");
        // If the factory's http client is not an HttpRpcClient, the cast throws and isInited stays
        // false.
        isInited = true;
    }

    public static boolean isIsInited() {
        // Both are checked, because isInited alone does not show that the factory returned a
        // non-null client.
        return isInited && sClient != null;
    }
}
