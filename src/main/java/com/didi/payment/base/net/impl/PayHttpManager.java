/*
 * Runs HTTP calls over an RPC client that init builds from an HttpConfig, so init must run before
 * any request method. Every request method reads config and rpcClient. Each request merges the
 * config headers with the caller's and enqueues the call. The outcome then becomes one
 * HttpCallback call: get4 returns the body as a String, while getWithBackMessage, postWithQuery
 * and post2 return a JSONObject. Failures come back as an HttpError through dispatchError.
 * download instead streams the body into a file and reports through DownCallback.
 */
package com.didi.payment.base.net.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.payment.base.R;
import com.didi.payment.base.net.DownCallback;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpConfig;
import com.didi.payment.base.net.HttpConstant;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpLogInterceptor;
import com.didi.payment.base.net.IHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * http的实现类，负责初始化{@link HttpRpcClient}，统一配置，处理请求的结果
 */
public class PayHttpManager implements IHttpManager {
    /**
     * Application context set by init. It is used to read the network error string and the
     * external cache directory.
     */
    public Context context;
    /**
     * Its headers are read on every request. The timeouts and verifier are read only when init
     * builds rpcClient, so changing them afterwards does not affect the client.
     */
    public HttpConfig config;
    /**
     * Replaced on each init call.
     */
    public RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient;

    /**
     * Returns the single instance held by SingleHolder, which the JVM creates when SingleHolder is
     * first initialized.
     */
    public static PayHttpManager getInstance() {
        return SingleHolder.getInstance();
    }

    private PayHttpManager() {
    }

    public static class SingleHolder {
        public static final PayHttpManager INSTANCE = new PayHttpManager();
        public static PayHttpManager getInstance() { return INSTANCE; }
    }

    @Override
    public void post2(String url, Map<String, String> headers, Map<String, Object> postParams, HttpCallback callback) {
        // Same as postWithQuery with no query parameters, so the response is parsed as a
        // JSONObject.
        postWithQuery(url, headers, null, postParams, callback);
    }

    @Override
    public void init(Context context, @NonNull HttpConfig config) {
        this.config = config;
        // Keeps the application context, while the client below is built from the context that was
        // passed in.
        this.context = context.getApplicationContext();
        // The https client from RpcServiceFactory is copied through newBuilder and configured. The
        // verifier is passed as the config holds it, even when it is null.
        rpcClient = ((HttpRpcClient) new RpcServiceFactory(context).getRpcClient("https")).newBuilder()
                .setSSLSocketFactory(HttpHelper.getSSLSocketFactory())
                .setHostnameVerifier(config.hostnameVerifier)
                .addInterceptor(new HttpLogInterceptor())
                .setConnectTimeout(config.connectTimeout)
                .setReadTimeout(config.readTimeout)
                .setWriteTimeout(config.writeTimeout)
                .build();
    }

    @Override
    public void get4(String url, Map<String, String> headers, Map<String, Object> queryParams, final HttpCallback callback) {
        // Config headers go in first and caller headers second, so the caller wins on a shared
        // key: config {"a":"1"} with caller {"a":"2"} sends a=2. Neither input map is modified.
        Map<String, String> heads = new HashMap<>();
        if (config.headers != null && !config.headers.isEmpty()) {
            heads.putAll(config.headers);
        }
        if (headers != null && !headers.isEmpty()) {
            heads.putAll(headers);
        }
        // HttpHelper.buildUrl adds the query parameters to the URL. The tag is the url argument as
        // it was passed.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.buildHeaders(heads))
                .get(HttpHelper.buildUrl(url, queryParams))
                .setTag(url)
                .build();
        // enqueue returns at once, and the outcome reaches callback later through one of the two
        // methods below.
        rpcClient.newRpc(request).enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onFailure(HttpRpcRequest rpc, IOException e) {
                // Every IOException, whatever its cause, becomes CODE_NETWORK_FAILURE with the
                // localized network error text.
                dispatchError(new HttpError(HttpConstant.HttpError.CODE_NETWORK_FAILURE,
                        PayHttpManager.this.context.getResources().getString(R.string.pay_base_network_error)), callback);
            }

            @Override
            public void onSuccess(HttpRpcResponse response) {
                // Unlike the other request methods, this one delivers the body as a plain String.
                parseStringResponse(response, callback);
            }
        });
    }

    @Override
    public void download(String url, final String fileName,final DownCallback callback) {
        // Only the config headers are sent, because download takes no caller headers or query
        // parameters.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.buildHeaders(config.headers))
                .setUrl(url)
                .setTag(url)
                .build();
        rpcClient.newRpc(request).enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                // With no callback, the body is never read and nothing is written to disk.
                if (callback != null) {
                    InputStream ins = null;
                    FileOutputStream fos = null;
                    boolean completed = false;
                    try {
                        int len = -1;
                        // The body is copied in chunks of at most 1024 bytes, with progress
                        // reported after each chunk.
                        byte[] buffer = new byte[1024];

                        // A non-200 status fails before any file is touched, and the finally block
                        // then runs with both streams null.
                        if (httpRpcResponse.getStatus() != HttpURLConnection.HTTP_OK) {
                            callback.onFailure();
                            return;
                        }
                        ins = httpRpcResponse.getEntity().getContent();
                        // If the length is unknown (for example -1) or 0, no progress is reported.
                        long total = httpRpcResponse.getEntity().getContentLength();
                        // The file goes in the external cache directory under fileName. An
                        // existing file with that name is truncated by FileOutputStream and then
                        // overwritten.
                        File externalCacheDir = context.getExternalCacheDir();
                        File saveFile = new File(externalCacheDir, fileName);
                        if (!saveFile.exists()) {
                            saveFile.createNewFile();
                        }
                        fos = new FileOutputStream(saveFile);
                        long position = 0;
                        while((len = ins.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            position += len;
                            if (total > 0) {
                                // The percentage is truncated to an int. For example, 1024 of 2048
                                // bytes gives 0.5 * 100 = 50, and 1024 of 1000000 bytes gives 0,
                                // so the same value can repeat.
                                int progress = (int) ((position*1.0f/total) * 100);
                                callback.onProgress(progress);
                            }
                        }
                        // The flush comes before completed is set, so a write error here still
                        // counts as a failure.
                        fos.flush();
                        completed = true;
                        callback.onSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On an error, onFailure can run after onProgress calls have already
                        // reached the caller, but never after onSuccess.
                        if (!completed) {
                            callback.onFailure();
                        }
                    } finally {
                        try {
                            if (ins != null) {
                                ins.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A close failure raises onFailure only if onSuccess has not been
                            // called.
                            if (!completed) {
                                callback.onFailure();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getWithBackMessage(String url, Map<String, String> headers,
            Map<String, Object> queryParams, final HttpCallback callback) {
        // Headers merge as in get4, with caller values replacing config values.
        Map<String, String> heads = new HashMap<>();
        if (config.headers != null && !config.headers.isEmpty()) {
            heads.putAll(config.headers);
        }
        if (headers != null && !headers.isEmpty()) {
            heads.putAll(headers);
        }
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.buildHeaders(heads))
                .get(HttpHelper.buildUrl(url, queryParams))
                .setTag(url)
                .build();
        rpcClient.newRpc(request).enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            // The exception message must be non-empty and exactly equal to the back_req_msg value
            // of the cashier_common_config toggle, which is read on every failure. Only then is it
            // passed through under CODE_BACK_REQUEST.
            @Override
            public void onFailure(HttpRpcRequest rpc, IOException e) {
                // 异常信息与配置的消息一致时，使用服务端返回的错误信息进行提示
                if (e != null && !TextUtils.isEmpty(e.getMessage()) && ApolloUtil.getToggleStringOrDefault(
                        "cashier_common_config", "back_req_msg", "").equals(e.getMessage())) {
                    dispatchError(new HttpError(HttpConstant.HttpError.CODE_BACK_REQUEST, e.getMessage()), callback);
                } else {
                    // 其他情况使用通用的网络错误提示
                    dispatchError(new HttpError(HttpConstant.HttpError.CODE_NETWORK_FAILURE,
                            PayHttpManager.this.context.getResources().getString(R.string.pay_base_network_error)), callback);
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse response) {
                // The body is parsed as a JSON object, unlike in get4.
                parseJsonResponse(response, callback);
            }
        });
    }


    @Override
    public void postWithQuery(String url, Map<String, String> headers, Map<String, Object> queryParams,
            Map<String, Object> postParams, final HttpCallback callback) {
        Map<String,String> heads = new HashMap<>();
        if (config.headers != null && !config.headers.isEmpty()) {
            heads.putAll(config.headers);
        }
        if (headers != null && !headers.isEmpty()) {
            heads.putAll(headers);
        }

        // HttpHelper puts the query parameters into the URL and postParams into the body. post2
        // passes null query parameters.
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeaders(HttpHelper.buildHeaders(heads))
                .post(HttpHelper.buildUrl(url, queryParams), HttpHelper.buildPostBody(postParams))
                .setTag(url)
                .build();
        rpcClient.newRpc(request).enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onFailure(HttpRpcRequest rpc, IOException e) {
                // Same mapping as in get4. No back-message check is done here.
                dispatchError(new HttpError(HttpConstant.HttpError.CODE_NETWORK_FAILURE,
                        PayHttpManager.this.context.getResources().getString(R.string.pay_base_network_error)), callback);
            }

            @Override
            public void onSuccess(HttpRpcResponse response) {
                parseJsonResponse(response, callback);
            }
        });
    }

    /**
     * 分发并回调方法
     */
    public final void dispatchError(HttpError error, HttpCallback callback) {
        // Does nothing when either argument is null, so a request made without a callback ends
        // silently.
        if (callback != null && error != null) {
            callback.onFailure(error);
        }
    }

    /**
     * Used by get4. A 200 response calls onSuccess with the body as a String. Any other status
     * gives CODE_SERVER_ERROR with the localized network text. With a null callback or response,
     * the body is never read.
     */
    public final void parseStringResponse(HttpRpcResponse response, final HttpCallback callback) {
        if (callback != null && response != null) {
            // Only exactly 200 counts as success, so other codes such as 204 take the server-error
            // branch.
            if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                String body;
                try {
                    InputStream entity = response.getEntity().getContent();
                    StringDeserializer stringDeserializer = new StringDeserializer();
                    // The callback is called after this block, so an exception it throws is not
                    // reported as a parse error.
                    body = stringDeserializer.deserialize(entity);
                } catch (Exception e) {
                    PayLogUtils.error("PayBase", "HttpManager", "parse response failed", e);
                    // The error event carries the exception and the request URL, or an empty
                    // string when the response has no request.
                    PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR", "parse response failed", null)
                            .setLevel(0)
                            .setException(e)
                            .addParam("url", response.getRequest() == null ? "" : response.getRequest().getUrl())
                            .track();
                    // This error carries a null message, while the other failures carry the
                    // localized network text.
                    dispatchError(new HttpError(HttpConstant.HttpError.CODE_PARSE_ERROR, null), callback);
                    return;
                }
                callback.onSuccess(body);
            } else {
                dispatchError(new HttpError(HttpConstant.HttpError.CODE_SERVER_ERROR,
                        this.context.getResources().getString(R.string.pay_base_network_error)), callback);
            }
        }
    }

    // 处理http回调返回的数据并转换成json的结构
    public final void parseJsonResponse(HttpRpcResponse response, final HttpCallback callback) {
        // Follows the same flow as parseStringResponse. The body must parse as a JSON object, so a
        // JSON array or plain text takes the parse-error path.
        if (callback != null && response != null) {
            if (response.getStatus() == HttpURLConnection.HTTP_OK) {
                JSONObject json;
                try {
                    InputStream entity = response.getEntity().getContent();
                    StringDeserializer stringDeserializer = new StringDeserializer();
                    json = new JSONObject(stringDeserializer.deserialize(entity));
                } catch (Exception e) {
                    PayLogUtils.error("PayBase", "HttpManager", "parse response failed", e);
                    PayTracker.getTracker().createErrorEvent("RESPONSE_DATA_ERROR", "parse response failed", null)
                            .setLevel(0)
                            .setException(e)
                            .addParam("url", response.getRequest() == null ? "" : response.getRequest().getUrl())
                            .track();
                    dispatchError(new HttpError(HttpConstant.HttpError.CODE_PARSE_ERROR, null), callback);
                    return;
                }
                callback.onSuccess(json);
            } else {
                dispatchError(new HttpError(HttpConstant.HttpError.CODE_SERVER_ERROR,
                        this.context.getResources().getString(R.string.pay_base_network_error)), callback);
            }
        }
    }
}
