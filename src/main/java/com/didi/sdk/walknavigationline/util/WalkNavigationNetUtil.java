/*
 * Holds one shared HTTP client and uses it to send form-encoded POST requests, and also checks
 * whether a network is active. init must run before doPost, because it sets the static client that
 * doPost builds from; isIsInited reports whether that has happened. doPost returns the response
 * body as bytes on success and null otherwise. It reports HTTP failures through NetWorkCallback
 * and turns every thrown error into an IOException.
 */
package com.didi.sdk.walknavigationline.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.IOException;

public class WalkNavigationNetUtil {

    private static HttpRpcClient sClient;
    /**
     * Used as both the connect timeout and the read timeout on every doPost call.
     */
    private static int sTimeout = 10 * 1000;
    private static boolean isInited = false;

    /**
     * init
     */
    public static void init(Context context) {
        RpcServiceFactory serviceFactory = new RpcServiceFactory(context);
        sClient = (HttpRpcClient)serviceFactory.getRpcClient("http");
        isInited = true;
    }

    public static boolean isIsInited() {
        // Also checks the client, so this stays false if init ran but the factory returned no http
        // client.
        return isInited && sClient != null;
    }

    public static boolean isMobileConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        try {
            Network networkInfo = connMgr.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connMgr.getNetworkCapabilities(networkInfo);
            // Counts Wi-Fi, cellular or Ethernet transport as connected, not only mobile data; if
            // there is no capabilities object, the result is false.
            return networkCapabilities != null
                    && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities
                    .hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities
                    .hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));

        } catch (Exception e) {
            // Any exception from the connectivity calls is logged, and the method then falls
            // through to false.
            WalkNavigationLineLogUtil.i("WalkNavigationNetUtil isMobileConnected exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Network Callback
     */
    public interface NetWorkCallback {
        /**
         * On fail
         * @param status State
         * @param reason Failure reason
         */
        void onFail(int status, String reason);
    }


    /**
     * post方法
     */
    public static byte[] doPost(String url, byte[] body, NetWorkCallback callback) throws IOException {
        try {
            MimeType contentType = MimeType.parse("application/x-www-form-urlencoded");
            HttpBody requestBody = HttpBody.newInstance(contentType, body);
            HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethod(HttpMethod.POST, requestBody)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();

            // Without init, sClient is null and this line throws, which the catch below reports as
            // an IOException. Each call builds a new client from the shared one and adds the
            // timeouts, the URL interceptor and the SSL socket factory.
            HttpRpcClient.Builder builder = sClient.newBuilder();
            builder.setConnectTimeout(sTimeout)
                    .setReadTimeout(sTimeout)
                    .addInterceptor(new UrlRpcInterceptorV2());
            HttpRpcResponse response = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(builder)
                    .build().newRpc(request).execute();
            if (response == null) {
                return null;
            }

            if (response.isSuccessful()) {
                HttpEntity entity = response.getEntity();
                ByteArrayDeserializer deserializer = new ByteArrayDeserializer();
                try {
                    // The finally block closes the entity whether or not reading the content
                    // succeeds.
                    return deserializer.deserialize(entity.getContent());
                } finally {
                    entity.close();
                }
            } else {
                // The error body is released before the callback runs, and null is returned
                // whether or not a callback was given.
                if (response.getEntity() != null) {
                    response.getEntity().close();
                }
                if (callback != null) {
                    callback.onFail(response.getStatus(), response.getReason());
                }
                return null;
            }
        } catch (Throwable e) {
            // Because Throwable is caught, runtime errors from building or executing the request
            // also reach the caller as IOException, with the original error as its cause.
            throw new IOException(e);
        }
    }
}
