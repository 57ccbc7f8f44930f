/*
 * Network helpers for the SDK: asynchronous GET and JSON POST requests over a lazily created
 * shared RPC client, and file downloads over an HTTP client that can resume from the bytes already
 * on disk. Requests hand the response body text to an HttpCallback. Downloads report start,
 * progress, the saved file or failure to a DownloadCallback. Progress comes from a network
 * interceptor that wraps each download body in a ProgressResponseBody, whose reads feed
 * notifyProgress. Query strings are built by encodeParams and buildUrlWithParams, headers by
 * addHeaders, and POST bodies by buildJsonBody.
 */
package com.didi.mait.sdk.http;

import android.text.TextUtils;

import com.didi.mait.sdk.Mait;
import com.didi.mait.sdk.utils.LogUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didiglobal.rabbit.Rabbit;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求工具
 */
public class HttpUtil {
    public static final String TAG = "HttpUtil";

    public static final MimeType JSON_MIME_TYPE = MimeType.parse("application/json;charset=utf-8");
    /**
     * Shared base client, created by initRpcClient; each request derives its own client from it.
     */
    public static RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient;           // Request生产厂

    public static void initRpcClient() {
        // Returns early once the client exists, so the factory builds a client only on first use.
        if (rpcClient != null) return;

        rpcClient = new RpcServiceFactory(Mait.getAppContext()).getRpcClient("https")
                .newBuilder()
                .build();
    }


    public static void getAsync(String url,
                                HttpCallback<String> callback) {
        // Sends no headers and no query parameters; the URL is used as given.
        getAsyncWithParams(url, null, null, callback);
    }

    public static void getAsyncWithParams(String url,
                                          Map<String, String> headers, Map<String, Object> params,
                                          HttpCallback<String> httpCallback) {
        initRpcClient();
        // Each call derives a client from the shared one, with 30 * 1000 as the connect, read and
        // write timeouts.
        RpcClient<HttpRpcRequest, HttpRpcResponse> client = rpcClient
                .newBuilder()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setWriteTimeout(30 * 1000)
                .build();

        // Parameters are URL-encoded and appended to the URL, since a GET carries no body.
        String realUrl = buildUrlWithParams(url, params);

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().get(realUrl);
        addHeaders(builder, headers);

        HttpRpcRequest request = builder.build();

        client.newRpc(request)
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        // With no callback the response is ignored, though the request was still
                        // sent.
                        if (httpCallback == null) return;

                        // Non-success statuses are reported through onFailed with the response's
                        // reason text, and the body is not read.
                        if (!httpRpcResponse.isSuccessful()) {
                            httpCallback.onFailed(new RuntimeException(httpRpcResponse.getReason()));
                            return;
                        }

                        String body;
                        try {
                            InputStream inputStream =
                                    httpRpcResponse.getEntity().getContent();

                            body = new StringDeserializer().deserialize(inputStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                            httpCallback.onFailed(e);
                            return;
                        }

                        try {
                            // An exception thrown by the caller's onSuccess is routed to onFailed,
                            // so one response can reach onSuccess and then onFailed.
                            httpCallback.onSuccess(body);
                        } catch (Exception e) {
                            httpCallback.onFailed(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        if (httpCallback != null) {
                            httpCallback.onFailed(e);
                        }
                    }
                });
    }

    /**
     * Sends params as a JSON body instead of a query string; client setup and response handling
     * match getAsyncWithParams, including the rerouting of onSuccess exceptions to onFailed.
     */
    public static void postAsync(String url,
                                 Map<String, String> headers, Map<String, Object> params,
                                 HttpCallback<String> httpCallback) {
        initRpcClient();
        RpcClient<HttpRpcRequest, HttpRpcResponse> client = rpcClient
                .newBuilder()
                .setConnectTimeout(30 * 1000)
                .setReadTimeout(30 * 1000)
                .setWriteTimeout(30 * 1000)
                .build();

        HttpRpcRequest.Builder builder = new HttpRpcRequest.Builder().setUrl(url);
        addHeaders(builder, headers);

        HttpRpcRequest request = builder.post(buildJsonBody(params)).build();

        client.newRpc(request)
                .enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        if (httpCallback == null) {
                            return;
                        }

                        if (!httpRpcResponse.isSuccessful()) {
                            httpCallback.onFailed(new RuntimeException(httpRpcResponse.getReason()));
                            return;
                        }

                        String body;
                        try {
                            InputStream inputStream =
                                    httpRpcResponse.getEntity().getContent();

                            body = new StringDeserializer().deserialize(inputStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                            httpCallback.onFailed(e);
                            return;
                        }

                        try {
                            httpCallback.onSuccess(body);
                        } catch (Exception e) {
                            httpCallback.onFailed(e);
                        }
                    }

                    @Override
                    public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                        if (httpCallback != null) {
                            httpCallback.onFailed(e);
                        }
                    }
                });
    }

    /**
     * Adds each header whose value is non-empty after String.valueOf: a null value becomes the
     * text "null" and is still added, while an empty string is skipped. A null map adds nothing.
     */
    public static void addHeaders(HttpRpcRequest.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            Iterator<String> iter = headers.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = String.valueOf(headers.get(key));
                if (!TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value);
                }
            }
        }
    }

    /**
     * Serializes params with Gson, where a null map becomes the text "null"; a serialization
     * failure sends an empty body rather than failing the request.
     */
    public static HttpBody buildJsonBody(Map<String, Object> params) {
        String json;
        try {
            json = new Gson().toJson(params);
        } catch (Exception e) {
            json = "";
        }

        return HttpBody.newInstance(JSON_MIME_TYPE, json);
    }

    /**
     * Appends the encoded params after "&" if the URL already has a "?", else after "?". Example:
     * "/cfg?v=1" with {k: "a b"} gives "/cfg?v=1&k=a+b"; with no params the URL comes back
     * unchanged.
     */
    public static String buildUrlWithParams(String url, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(url);

        String paramJoin = encodeParams(params);
        if (!TextUtils.isEmpty(paramJoin)) {
            if (url.contains("?")) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append(paramJoin);
        }

        return builder.toString();
    }

    public static Call download(String url, final String savePath,
                                DownloadCallback downloadCallback) {
        // With breakpoint resume off, startBytes is 0, so any existing file content is truncated
        // and the file is written from the start.
        return downloadWithBreakpoint(url, savePath, false, downloadCallback);
    }

    /**
     * Starts an asynchronous download to savePath and returns the Call so the caller can cancel
     * it. It returns null, without touching the callback, when url or savePath is empty. With
     * supportBreakpoint true and a non-empty file already present, the request asks for bytes from
     * the current file length onward.
     */
    public static Call downloadWithBreakpoint(String url, final String savePath,
                                              boolean supportBreakpoint,
                                              DownloadCallback downloadCallback) {
        LogUtil.logInfo(TAG, "download, url = " + url);

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            return null;
        }

        final File saveFile = new File(savePath);
        long breakpointBytes = 0;

        //  文件是否存在、且长度不等于0
        if (supportBreakpoint && saveFile.exists() && saveFile.length() > 0) {
            breakpointBytes = saveFile.length();
        }
        LogUtil.logInfo(TAG, "download, breakpointBytes = " + breakpointBytes);

        final long startBytes = breakpointBytes;

        // The interceptor captures startBytes, so reported progress includes the bytes already on
        // disk.
        Interceptor interceptor = chain -> proceedWithProgress(startBytes, downloadCallback, chain);

        // Registered as a network interceptor, so every body read in onResponse passes through
        // ProgressResponseBody.
        OkHttpClient okHttpClient = Rabbit.INSTANCE.newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(interceptor)
                .build();

        // The Range header is always sent; with startBytes 0 it is "bytes=0-", which asks for the
        // whole file.
        Request originalRequest = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + startBytes + "-")//断点续传要用到的，指示下载的区间
                .build();

        Call call = okHttpClient.newCall(originalRequest);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Transport errors such as timeouts or cancellation arrive here rather than in
                // onResponse.
                e.printStackTrace();
                if (downloadCallback != null) {
                    downloadCallback.onFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // With a null callback this check still returns, without reporting the failure.
                if (!response.isSuccessful() || response.body() == null) {
                    // The body is closed before returning so the connection is released.
                    if (response.body() != null) {
                        response.body().close();
                    }
                    if (downloadCallback != null) {
                        downloadCallback.onFailed(
                                new RuntimeException("Failed to download file: " + response));
                    }
                    return;
                }

                if (downloadCallback != null) {
                    // onStart fires only after a successful status with a body, so a failed
                    // request never reports a start.
                    downloadCallback.onStart();
                }

                long contentLength = response.body().contentLength();
                LogUtil.logInfo(TAG, "download, onResponse, contentLength = " + contentLength);

                //  文件已存在且没有剩余内容，不再重新下载
                if (contentLength == 0 && saveFile.exists()) {
                    response.body().close();
                    if (downloadCallback != null) {
                        downloadCallback.onSucceed(saveFile);
                    }
                    return;
                }

                RandomAccessFile savedFile = null;
                InputStream is = null;
                // The body stream is copied to the file in 2048-byte chunks until end of stream.
                byte[] buffer = new byte[2048];
                int len;
                BufferedInputStream bis = null;
                try {
                    is = response.body().byteStream();
                    bis = new BufferedInputStream(is);
                    // Mode "rwd" writes content synchronously to the device on every write; the
                    // file is cut to the write start first, so no old trailing bytes stay.
                    savedFile = new RandomAccessFile(saveFile, "rwd");
                    //断点续传，跳过已经下载的字节
                    long writeFrom = response.code() == 206 ? startBytes : 0;
                    savedFile.setLength(writeFrom);
                    savedFile.seek(writeFrom);
                    // Each read goes through ProgressResponseBody, which reports progress; a body
                    // of unknown length throws there on the first read and ends in onFailed below.
                    while ((len = bis.read(buffer)) != -1) {
                        savedFile.write(buffer, 0, len);
                    }
                    if (downloadCallback != null) {
                        try {
                            // An exception from the caller's onSucceed is reported as onFailed,
                            // after the file has already been fully written.
                            downloadCallback.onSucceed(saveFile);
                        } catch (Exception e) {
                            downloadCallback.onFailed(e);
                            return;
                        }
                    }

                } catch (Exception e) {
                    // Network or disk errors during the copy leave the partly written file in
                    // place, and a later breakpoint download continues from its length.
                    e.printStackTrace();
                    if (downloadCallback != null) {
                        downloadCallback.onFailed(e);
                    }
                } finally {
                    // The streams and the file are closed however the copy ended; a failure while
                    // closing is only printed.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (bis != null) {
                            bis.close();
                        }
                        if (savedFile != null) {
                            savedFile.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return call;
    }

    public static okhttp3.Response proceedWithProgress(final long breakpointBytes,
                                                       final DownloadCallback downloadCallback,
                                                       Interceptor.Chain chain) throws IOException {
        // Wraps the real response body so each read reports a running byte count, offset by
        // breakpointBytes, to notifyProgress.
        okhttp3.Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(),
                        breakpointBytes, (totalBytes, bytesRead) -> {
                    notifyProgress(downloadCallback, totalBytes, bytesRead);
                }))
                .build();
    }

    public static void notifyProgress(final DownloadCallback downloadCallback,
                                      long totalBytes, long bytesRead) {
        if (downloadCallback != null) {
            float progress;
            if (totalBytes == 0) {// 总字节为0时进度记为0，避免除零
                progress = 0;
            } else {
                // Example: 1512 of 4000 bytes gives 0.378; values above 1 are clamped to 1.0
                // below.
                progress = bytesRead * 1.0f / totalBytes;
            }
            downloadCallback.onProgress(progress > 1 ? 1.0f : progress);

        }
    }

    public static String encodeParams(Map<String, Object> params) {
        // Null or empty params give an empty string, which buildUrlWithParams treats as no query.
        if (params == null || params.isEmpty()) {
            return "";
        }

        StringBuilder param = new StringBuilder();

        boolean first = true;

        // Pairs follow the map's iteration order, joined by "&" with none before the first.
        for (Iterator<String> iter = params.keySet().iterator(); iter.hasNext(); ) {
            String key = iter.next();
            if (first) {
                first = false;
            } else {
                param.append("&");
            }

            // Values go through String.valueOf, so a null value becomes "null".
            String value = String.valueOf(params.get(key));
            try {
                // If encoding throws, whichever of key or value was not yet encoded is appended as
                // is.
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            param.append(key).append("=").append(value);
        }

        return param.toString();
    }

}
