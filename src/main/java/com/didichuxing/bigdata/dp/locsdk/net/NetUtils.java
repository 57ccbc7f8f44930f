package com.didichuxing.bigdata.dp.locsdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.DIDILocationManagerImpl;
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

/**
 * The location SDK's HTTP posts to its servers (network locate, uploads), on the app's RPC client
 * of the location manager's context, and the network check its callers make before reporting a
 * failure.
 */
public class NetUtils {
    /** Connect and read timeout of each post, ms. */
    public static int timeoutMillis = 10000;

    private static HttpRpcClient rpcClient;

    /** Whether the phone has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Posts the body, which the caller has compressed and encoded (Const.compress, Const.encode),
     * and returns the status and the body of the answer. Any failure reaches the caller as an
     * IOException; a timeout keeps its SocketTimeoutException as it is, so the caller can retry.
     */
    public static HttpResponse post(String url, byte[] content) throws IOException {
        try {
            HttpBody body = HttpBody.newInstance(MimeType.parse("application/x-www-form-urlencoded"), content);
            HttpRpcRequest request = new HttpRpcRequest.Builder()
                    .setUrl(url)
                    .setMethod(HttpMethod.POST, body)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Encode-Version", "1.0")
                    .build();
            HttpRpcClient.Builder builder = getClient().newBuilder();
            builder.setConnectTimeout(timeoutMillis);
            builder.setReadTimeout(timeoutMillis);
            HttpRpcResponse rpcResponse = builder.build().newRpc(request).execute();

            HttpResponse response = new HttpResponse();
            response.statusCode = rpcResponse.getStatus();
            HttpEntity entity = rpcResponse.getEntity();
            try {
                response.body = new StringDeserializer().deserialize(entity.getContent());
            } finally {
                entity.close();
            }
            return response;
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }

    private static synchronized HttpRpcClient getClient() {
        if (rpcClient == null) {
            rpcClient = (HttpRpcClient) new RpcServiceFactory(DIDILocationManagerImpl.getAppContext()).getRpcClient("http");
        }
        return rpcClient;
    }

    public static class HttpResponse {
        public int statusCode = 0;
        public String body = null;

        @Override
        public String toString() {
            return "HttpResponse{statusCode=" + statusCode + ", body='" + body + "'}";
        }
    }
}
