/*
 * Sends signed HTTP requests built from caller bodies to baseUrl and turns the JSON replies into
 * listener callbacks. Builder checks and applies the settings, then creates rpcClient last,
 * because its timeouts, scheme and socket factory are read only at that moment. Most public
 * request methods fill in nulls and funnel into requestInternal, submitBatchInternal, the message
 * variants or uploadFile. These capture a RequestParameters, build a signed query, body and
 * headers, and enqueue the call on rpcClient. Replies pass through createCallback or
 * createMessageCallback into handleHttpResponse or handleMessageResponse, where code 200 means
 * success. getBytes and putFile send unsigned requests carrying only caller headers and cityid.
 */
package com.didichuxing.kop;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpHeader;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.http.MultipartBody;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcClient;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.kop.encoding.KOPBuilder;
import com.didichuxing.kop.encoding.KOPDSUtil;
import com.didichuxing.kop.encoding.KopDS;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.listener.IHttpListenerForMsgTransmission;
import com.didichuxing.kop.utils.LogUtil;
import com.didichuxing.kop.utils.Utils;
import com.didichuxing.kop.utils.gson.KopGsonUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.reflect.TypeUtils;

/**
 * KOP内核类
 */
public class KopClient implements IKop {

    public static final String TAG = "KopClient";
    /**
     * Sent as osType in the signed query only when WsgSecInfo reports the OS type as "Android";
     * for any other report the key is left out.
     */
    public static final String OS_TYPE = "2";
    /**
     * Header name that carries a non-empty requestId on signed requests.
     */
    public static final String REQUEST_ID_HEADER = "didi-header-rid";
    /**
     * buildHeaders copies this header from headerGetter onto getBytes and putFile requests when
     * the caller's map lacks it.
     */
    public static final String CITY_ID_HEADER = "cityid";

    /**
     * Static, so a non-empty value given to any Builder's build replaces it for every instance in
     * the process. It is not read in this class.
     */
    public static String sdkVersion = "1.0";

    private Context context;
    /**
     * Default sent as the signed ttid when the Builder gives none or an empty one.
     */
    private String ttid = "-1";
    private String appKey;
    private String secret;
    private String baseUrl;
    private String language;
    /**
     * latitude and longitude are copied into each RequestParameters when it is built, so
     * setLocation affects only requests created afterwards. This class does not put them into the
     * query itself.
     */
    private double latitude;
    private double longitude;
    private String ssoAppId;
    private String subAuthType;

    /**
     * Optional. When set it supplies userId and userRole for token requests, and extra signed
     * parameters for every signed request.
     */
    private ParamsGetter paramsGetter;
    /**
     * Optional. Its map adds headers to signed requests and supplies cityid to unsigned ones.
     */
    private HeaderGetter headerGetter;
    private RequestInterceptor requestInterceptor;
    /**
     * Default of 10000 ms, used for connect, read and write timeouts. It reaches the network layer
     * only through createRpcClient, so it has to be set before that call.
     */
    private long timeoutMillis = 10 * 1000;
    /**
     * Passed to RpcServiceFactory.getRpcClient when the client is created; a later change would
     * not affect an existing rpcClient.
     */
    private String scheme = "https";
    /**
     * Content type sent with signed JSON bodies. The body text itself comes from encodeBody, which
     * URL-encodes the JSON.
     */
    private static final String BODY_FORMAT = "application/json";

    /**
     * One worker thread builds signed requests in submission order, which keeps KopDS collection
     * and signing off the caller's thread. The network calls themselves are enqueued on rpcClient,
     * so their completion order is not set by this executor.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Null until createRpcClient runs. Request paths that find it null drop the request without
     * any callback.
     */
    private RpcClient<HttpRpcRequest, HttpRpcResponse> rpcClient;
    /**
     * Built from a default TLS context at construction time. build() replaces it when the Builder
     * supplies one, and that must happen before createRpcClient reads it.
     */
    private SSLSocketFactory sslSocketFactory = createSslSocketFactory();

    /**
     * Collects settings for a new client. Unset values (null, empty, or a non-positive timeout)
     * leave the client's defaults in place, and validation happens only in build().
     */
    public static class Builder {

        private Context context;
        private String appKey;
        private String secret;
        private String baseUrl;
        private String language;
        private ParamsGetter paramsGetter;
        private HeaderGetter headerGetter;
        private RequestInterceptor requestInterceptor;

        private SSLSocketFactory sslSocketFactory;
        private String scheme;
        private String ttid;
        private String ssoAppId;
        /**
         * Zero unless set; build() applies it only when it is positive, otherwise the client keeps
         * 10000 ms.
         */
        private long timeoutMillis;
        private String subAuthType;
        private String sdkVersion;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setHeaderGetter(HeaderGetter headerGetter) {
            this.headerGetter = headerGetter;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setParamsGetter(ParamsGetter paramsGetter) {
            this.paramsGetter = paramsGetter;
            return this;
        }

        public Builder setScheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder setRequestInterceptor(RequestInterceptor requestInterceptor) {
            this.requestInterceptor = requestInterceptor;
            return this;
        }

        public Builder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setSsoAppId(String ssoAppId) {
            this.ssoAppId = ssoAppId;
            return this;
        }

        public Builder setTimeout(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setSubAuthType(String subAuthType) {
            this.subAuthType = subAuthType;
            return this;
        }

        // The one-letter setters are the names the app's http managers call.
        public Builder b(String appKey) { return setAppKey(appKey); }
        public Builder c(String secret) { return setSecret(secret); }
        public Builder d(String baseUrl) { return setBaseUrl(baseUrl); }
        public Builder e(HeaderGetter headerGetter) { return setHeaderGetter(headerGetter); }
        public Builder f(String sdkVersion) { return setSdkVersion(sdkVersion); }
        public Builder g(String language) { return setLanguage(language); }
        public Builder h(ParamsGetter paramsGetter) { return setParamsGetter(paramsGetter); }
        public Builder i(String scheme) { return setScheme(scheme); }
        public Builder j(RequestInterceptor requestInterceptor) { return setRequestInterceptor(requestInterceptor); }
        public Builder l(String ssoAppId) { return setSsoAppId(ssoAppId); }
        public Builder m(String subAuthType) { return setSubAuthType(subAuthType); }
        public Builder n(long timeoutMillis) { return setTimeout(timeoutMillis); }
        public Builder o(String ttid) { return setTtid(ttid); }
        /**
         * Same as build(), including its exceptions.
         */
        public IKop a() { return build(); }

        /**
         * Throws IllegalArgumentException for a null context or for an empty appKey, secret or
         * baseUrl, so a misconfigured client fails here rather than on its first request.
         */
        public IKop build() {
            if (context == null) {
                throw new IllegalArgumentException("Context should not be null");
            }
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)
                || TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("Invalid kop parameters");
            }

            // The constructor sets only the four required values, and each optional setting below
            // is copied only if present. createRpcClient then runs last, so the timeout, socket
            // factory and scheme applied here are the ones the rpc client is built with.
            final KopClient core = new KopClient(context, baseUrl, appKey, secret);
            if (timeoutMillis > 0) {
                core.setTimeout(timeoutMillis);
            }
            if (paramsGetter != null) {
                core.setParamsGetter(paramsGetter);
            }
            if (headerGetter != null) {
                core.setHeaderGetter(headerGetter);
            }
            if (requestInterceptor != null) {
                core.setRequestInterceptor(requestInterceptor);
            }
            if (sslSocketFactory != null) {
                core.setSslSocketFactory(sslSocketFactory);
            }
            if (!TextUtils.isEmpty(scheme)) {
                core.setScheme(scheme);
            }
            if (!TextUtils.isEmpty(language)) {
                core.setLanguage(language);
            }
            if (!TextUtils.isEmpty(ttid)) {
                core.setTtid(ttid);
            }
            if (!TextUtils.isEmpty(ssoAppId)) {
                core.setSsoAppId(ssoAppId);
            }
            if (!TextUtils.isEmpty(subAuthType)) {
                core.setSubAuthType(subAuthType);
            }
            if (!TextUtils.isEmpty(sdkVersion)) {
                KopClient.sdkVersion = sdkVersion;
            }
            core.createRpcClient();
            return core;
        }
    }

    /**
     * 已废弃，请使用 Builder的方式构建
     */
    @Deprecated
    public static IKop create(Context context, String baseUrl, String appKey, String secret) {
        // Checks only appKey and secret. Context and baseUrl are not validated here, and every
        // optional setting keeps its default.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(secret)) {
            throw new IllegalArgumentException("Invalid kop parameters");
        }
        final KopClient kop = new KopClient(context, baseUrl, appKey, secret);
        kop.createRpcClient();
        return kop;
    }

    /**
     * Private, so instances come from Builder or create, and both call createRpcClient right
     * after. Without that call rpcClient stays null and every request would be dropped.
     */
    private KopClient(Context context, String baseUrl, String appKey, String secret) {
        this.context = context;
        this.appKey = appKey;
        this.secret = secret;
        this.baseUrl = baseUrl;
    }

    /**
     * Reads scheme, timeoutMillis and sslSocketFactory at call time. One timeout value is used for
     * connect, read and write.
     */
    private void createRpcClient() {
        rpcClient = new RpcServiceFactory(context)
            .getRpcClient(scheme)
            .newBuilder()
            .setConnectTimeout(timeoutMillis)
            .setReadTimeout(timeoutMillis)
            .setWriteTimeout(timeoutMillis)
            .setSSLSocketFactory(sslSocketFactory)
            .build();
    }

    /**
     * Returns null when TLS is unavailable or init fails; the stack trace is printed. That null is
     * what createRpcClient receives unless the Builder supplied a factory.
     */
    private SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext;
        SSLSocketFactory result = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            result = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        return new Builder(context);
    }

    @Override
    public void destroy() {
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
    }

    @Override
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Passes apiVersion as null through requestWithTypeAndSign, which then passes requestId as
     * null to requestWithTypeNoClass. Parsing uses type and there are no extra headers.
     */
    @Override
    public <B, N> void requestWithTypeOnly(B body, String api, String token,
                                           IHttpListener<N> listener, Type type) {
        requestWithTypeAndSign(body, api, token, listener, type, null);
    }

    @Override
    public <B, N> void requestWithTypeAndSign(B body, String api, String token, IHttpListener<N> listener, Type type, String apiVersion) {
        requestWithTypeNoClass(body, api, token, listener, type, apiVersion, null);
    }


    /**
     * Type-based path without caller headers. When requestId is non-empty it becomes the
     * request-id header.
     */
    @Override
    public <B, N> void requestWithTypeNoClass(B body, String api, String token,
                                              IHttpListener<N> listener, Type type,
                                              String apiVersion, String requestId) {
        requestInternal(body, api, null, token, apiVersion, requestId, listener, type, null);
    }

    /**
     * No token is passed, so the signed query carries no token, userId or userRole. The chain
     * continues with null apiVersion and requestId and parses data with dataClass.
     */
    @Override
    public <B, N> void requestWithClassOnly(B body, String api, IHttpListener<N> listener,
                                            Class<N> dataClass) {

        requestWithClassNoSign(body, api, null, listener, dataClass);

    }

    @Override
    public <B, N> void requestWithClassNoSign(B body, String api, String token, IHttpListener<N> listener, Class<N> dataClass) {

        requestWithClassAndSign(body, api, token, listener, dataClass, null);

    }

    @Override
    public <B, N> void requestWithClassAndSign(B body, String api, String token, IHttpListener<N> listener, Class<N> dataClass, String apiVersion) {

        requestWithClass(body, api, token, listener, dataClass, apiVersion, null);

    }


    /**
     * Class-based path. type is null here, so buildParameters falls back to ResponseBean<Void>,
     * and handleHttpResponse parses data through dataClass.
     */
    @Override
    public <B, N> void requestWithClass(B body, String api, String token,
                                        IHttpListener<N> listener, Class<N> dataClass,
                                        String apiVersion, String requestId) {
        requestInternal(body, api, null, token, apiVersion, requestId, listener, null, dataClass);
    }

    /**
     * Same as the type path, plus caller headers. These win over headerGetter headers of the same
     * name.
     */
    @Override
    public <B, N> void requestWithTypeAndMap(B body, String api,
                                             Map<String, String> headers, String token,
                                             IHttpListener<N> listener, Type type, String apiVersion,
                                             String requestId) {
        requestInternal(body, api, headers, token, apiVersion, requestId, listener, type, null);
    }

    @Override
    public <B, N> void requestWithMapAndClass(B body, String api,
                                              Map<String, String> headers, String token, IHttpListener<N> listener, Class<N> dataClass, String apiVersion, String requestId) {
        requestInternal(body, api, headers, token, apiVersion, requestId, listener, null, dataClass);
    }

    /**
     * Batch variants send the same signed JSON request plus an encode-params header that joins
     * encodeParams with commas.
     */
    @Override
    public <B, N> void requestBatch(B body, String api, String token,
                                    IHttpListener<N> listener, Type type,
                                    String apiVersion, String requestId, List<String> encodeParams) {
        submitBatchInternal(body, api, null, token, apiVersion, requestId, listener, type, null, encodeParams);
    }

    @Override
    public <B, N> void requestBatchWithMap(B body, String api, Map<String, String> headers, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, List<String> encodeParams) {
        submitBatchInternal(body, api, headers, token, apiVersion, requestId, listener, type, null, encodeParams);
    }

    /**
     * Upload variants build and enqueue on the calling thread rather than the executor. A null or
     * missing file returns without calling the listener.
     */
    @Override
    public <B, N> void uploadFileWithType(B body, String api, String token,
                                          IHttpListener<N> listener, Type type, String apiVersion, String requestId,
                                          String fileKey, File file) {
        uploadFile(body, api, null, token, apiVersion, requestId, fileKey, file, listener, type, null);
    }

    @Override
    public <B, N> void uploadFileWithClass(B body, String api, String token,
                                           IHttpListener<N> listener, Class<N> dataClass,
                                           String apiVersion, String requestId,
                                           String fileKey, File file) {
        uploadFile(body, api, null, token, apiVersion, requestId, fileKey, file, listener, null, dataClass);
    }

    @Override
    public <B, N> void uploadFileWithMap(B body, String api,
                                         Map<String, String> headers, String token, IHttpListener<N> listener, Type type, String apiVersion, String requestId, String fileKey, File file) {
        uploadFile(body, api, headers, token, apiVersion, requestId, fileKey, file, listener, type, null);
    }

    @Override
    public <B, N> void uploadFileWithMapAndClass(B body, String api,
                                                 Map<String, String> headers, String token, IHttpListener<N> listener, Class<N> dataClass, String apiVersion, String requestId, String fileKey, File file) {
        uploadFile(body, api, headers, token, apiVersion, requestId, fileKey, file, listener, null, dataClass);
    }

    /**
     * Unsigned GET of a full url; the listener receives the raw body bytes.
     */
    @Override
    public void getBytesSimple(String url, IHttpListener<byte[]> resultListener) {
        getBytes(url, null, resultListener);
    }

    @Override
    public void getBytesWithHeaders(String url, Map<String, String> headers,
                                    IHttpListener<byte[]> resultListener) {
        getBytes(url, headers, resultListener);
    }

    /**
     * Unsigned PUT of the file's bytes to a full url, sent as application/octet-stream.
     */
    @Override
    public void putFileSimple(String url, File file, IHttpListener<byte[]> resultListener) {
        putFile(url, null, file, resultListener);
    }

    @Override
    public void putFileWithHeaders(String url, Map<String, String> headers, File file,
                                   IHttpListener<byte[]> resultListener) {
        putFile(url, headers, file, resultListener);
    }

    /**
     * Message variants report to an IHttpListenerForMsgTransmission. On success it receives the
     * whole ResponseBean rather than only its data.
     */
    @Override
    public <B, N> void requestMessage(B body, String api, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type) {
        requestMessageWithSign(body, api, token, iMessageListener, type, null);
    }

    @Override
    public <B, N> void requestMessageWithSign(B body, String api, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type, String apiVersion) {
        submitMessage(body, api, token, iMessageListener, type, apiVersion, null);
    }

    /**
     * Sends without a token, so no token, userId or userRole is signed.
     */
    @Override
    public <B, N> void requestMessageWithType(B body, String api, IHttpListenerForMsgTransmission<N> iMessageListener, Type type) {
        requestMessage(body, api, null, iMessageListener, type);

    }

    /**
     * Goes through the batch build, so the request carries an encode-params header built from
     * encodeParams.
     */
    @Override
    public <B, N> void requestMessageWithHeaders(B body, String api, Map<String, String> headers, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type, String apiVersion, String requestId, List<String> encodeParams) {
        sendMessageInternal(body, api, headers, token, iMessageListener, type, apiVersion, requestId, encodeParams);

    }

    /**
     * Non-batch message path with caller headers and no encode-params header.
     */
    @Override
    public <B, N> void sendMessageWithMap(B body, String api, Map<String, String> headers, String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type, String apiVersion, String requestId) {
        submitMessageInternal(body, api, headers, token, apiVersion, requestId, iMessageListener, type);
    }

    /**
     * Batch message path without caller headers.
     */
    @Override
    public < B, N > void sendMessageBatch(B body, String api, String token,
        IHttpListenerForMsgTransmission< N > iMessageListener, Type type,
        String apiVersion, String requestId, List< String > encodeParams) {
        sendMessageInternal(body, api, null, token, iMessageListener, type, apiVersion, requestId, encodeParams);
    }


    /**
     * Shortest type-based form: no token, apiVersion, requestId or caller headers.
     */
    @Override
    public <B, N> void requestWithType(B body, String api, IHttpListener<N> listener, Type type) {
        requestWithTypeOnly(body, api, null, listener, type);
    }

    /**
     * Returns without any callback once the executor is shut down or missing. The Runnable builds
     * the request on the worker thread, so the signed timestamp and the KopDS snapshot reflect
     * when the task runs, not when it was submitted.
     */
    private <T, K> void submitRequest(@NonNull final RequestParameters<T, K> parameters) {
        if (executor == null || executor.isShutdown()) {
            return;
        }
        Runnable request = new Runnable() {
            @Override
            public void run() {
                HttpRpcRequest rpcRequest = buildJsonRequest(parameters);
                enqueueRequest(parameters, rpcRequest);
            }
        };
        executor.submit(request);
    }

    /**
     * Same as submitRequest, except the reply goes to the transmission listener through
     * createMessageCallback.
     */
    private <T, K> void submitMessageRequest(@NonNull final RequestParameters<T, K> parameters) {
        if (executor == null || executor.isShutdown()) {
            return;
        }
        Runnable request = new Runnable() {
            @Override
            public void run() {
                HttpRpcRequest rpcRequest = buildJsonRequest(parameters);
                enqueueMessageRequest(parameters, rpcRequest);
            }
        };
        executor.submit(request);
    }

    /**
     * Batch build (encode-params header) combined with the message callback.
     */
    private <T, K> void submitMessageBatch(@NonNull final RequestParameters<T, K> parameters, final List<String> encodeParams) {
        if (executor == null || executor.isShutdown()) {
            return;
        }
        Runnable request = new Runnable() {
            @Override
            public void run() {
                HttpRpcRequest rpcRequest = buildBatchHttpRequest(parameters, encodeParams);
                enqueueMessageRequest(parameters, rpcRequest);
            }
        };
        executor.submit(request);
    }

    /**
     * Batch build combined with the listener callback.
     */
    private <T, K> void submitBatch(@NonNull final RequestParameters<T, K> parameters, final List<String> encodeParams) {
        if (executor == null || executor.isShutdown()) {
            return;
        }
        Runnable request = new Runnable() {
            @Override
            public void run() {
                HttpRpcRequest rpcRequest = buildBatchHttpRequest(parameters, encodeParams);
                enqueueRequest(parameters, rpcRequest);
            }
        };
        executor.submit(request);
    }

    /**
     * Here tag holds the caller's requestId. It becomes parameters.requestId, not parameters.tag,
     * and so ends up in the request-id header.
     */
    private <B, N> void requestInternal(B body, String api,
                                        Map<String, String> headers, String token,
                                        String apiVersion, String tag, IHttpListener<N> listener,
                                        Type type, Class<N> dataClass) {
        RequestParameters<B, N> parameters = buildParameters(body, api, headers, token, apiVersion, tag, listener, type, dataClass);
        submitRequest(parameters);
    }

    /**
     * Routes through submitMessageBatch, so even a null encodeParams yields an encode-params
     * header with an empty value.
     */
    private <B, N> void sendMessageInternal(B body, String api,
                                            Map<String, String> headers, String token,
                                            IHttpListenerForMsgTransmission<N> iMessageListener,
                                            Type type, String apiVersion, String tag, List<String> encodeParams) {
        RequestParameters<B, N> parameters = buildMessageParameters(body, api, headers, token, apiVersion, tag, iMessageListener, type);
        submitMessageBatch(parameters, encodeParams);
    }

    /**
     * Public entry for a message request without headers. tag is passed on as the requestId.
     */
    @Override
    public <B, N> void submitMessage(B body, String api,
                                     String token, IHttpListenerForMsgTransmission<N> iMessageListener, Type type,
                                     String apiVersion, String tag) {
        submitMessageInternal(body, api, null, token, apiVersion, tag, iMessageListener, type);
    }

    private <B, N> void submitMessageInternal(B body, String api,
                                              Map<String, String> headers, String token,
                                              String apiVersion, String tag, IHttpListenerForMsgTransmission iMessageListener,
                                              Type type) {
        RequestParameters<B, N> parameters = buildMessageParameters(body, api, headers, token, apiVersion, tag, iMessageListener, type);
        submitMessageRequest(parameters);
    }


    /**
     * Listener-side counterpart of sendMessageInternal: the JSON body plus the encode-params
     * header.
     */
    private < B, N > void submitBatchInternal(B body, String api,
        Map< String, String > headers, String token,
        String apiVersion, String tag, IHttpListener< N > listener,
        Type type, Class< N > dataClass, List< String > encodeParams) {
        RequestParameters< B, N > parameters = buildParameters(body, api, headers, token, apiVersion, tag, listener, type, dataClass);
        submitBatch(parameters, encodeParams);
    }

    /**
     * Runs on the caller's thread. buildMultipartRequest collects KopDS and signs synchronously
     * before the request is enqueued.
     */
    private <B, N> void uploadFile(B body, String api,
                                   Map<String, String> headers, String token,
                                   String apiVersion, String tag, String fileKey, File contentFile,
                                   IHttpListener<N> listener, Type type,
                                   Class<N> dataClass) {
        // A null or nonexistent file returns here, before any parameters are built, so the
        // listener is not called.
        if (contentFile == null || !contentFile.exists()) {
            return;
        }
        RequestParameters<B, N> parameters = buildParameters(body, api, headers, token, apiVersion, tag,
            listener, type, dataClass);
        HttpRpcRequest rpcRequest = buildMultipartRequest(body, parameters, fileKey, contentFile);
        enqueueRequest(parameters, rpcRequest);
    }

    /**
     * The request is assembled first and then discarded if rpcClient is null or url is empty. In
     * those cases the listener is not called.
     */
    private void getBytes(final String url, Map<String, String> headers,
                          final IHttpListener<byte[]> resultListener) {
        HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder()
            .get(url)
            .addHeaders(buildHeaders(headers));
        if (rpcClient == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Failures are reported as -1000 with url in the api slot, and only when the exception is
        // non-null. On success the body bytes are passed on as read, with no status check here.
        // They are null if reading failed.
        rpcClient.newRpc(requestBuilder.build()).enqueue(new HttpRpc.Callback() {
            @Override
            public void onFailure(HttpRpcRequest request, IOException exception) {
                if (resultListener != null && exception != null) {
                    resultListener.onHttpFailure(new ErrorBean(url, -1000, exception.getMessage()));
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse originRsp) {
                if (resultListener != null) {
                    byte[] bytes = extractBody(originRsp);
                    resultListener.onHttpSuccess(bytes);
                }
            }
        });
    }

    private void putFile(final String url,
                         Map<String, String> headers,
                         File file,
                         final IHttpListener<byte[]> resultListener) {
        HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder();
        requestBuilder.setUrl(url).addHeaders(buildHeaders(headers))
            .setMethod(HttpMethod.PUT, HttpBody.newInstance(MimeType.APPLICATION_OCTET_STREAM, file));
        if (rpcClient == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Callbacks mirror getBytes: -1000 with the exception message on failure, raw body bytes
        // on success.
        rpcClient.newRpc(requestBuilder.build()).enqueue(new HttpRpc.Callback() {
            @Override
            public void onFailure(HttpRpcRequest request, IOException exception) {
                if (resultListener != null && exception != null) {
                    resultListener.onHttpFailure(new ErrorBean<byte[]>(url, -1000, exception.getMessage()));
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse originRsp) {
                if (resultListener != null) {
                    byte[] bytes = extractBody(originRsp);
                    resultListener.onHttpSuccess(bytes);
                }
            }
        });
    }

    /**
     * Snapshots the current location and the request inputs into a fresh RequestParameters. A
     * non-null dataClass switches handleHttpResponse to its class-based parse.
     */
    private <B, N> RequestParameters<B, N> buildParameters(B body, String api,
                                                           Map<String, String> headers, String token,
                                                           String apiVersion, String requestId,
                                                           IHttpListener<N> listener, Type type,
                                                           Class<N> dataClass) {
        RequestParameters<B, N> parameters = new RequestParameters<>();
        parameters.body = body;
        parameters.api = api;
        parameters.headers = headers;
        parameters.listener = listener;
        parameters.latitude = latitude;
        parameters.longitude = longitude;
        // 业务透传的token为空，则不传该token
        parameters.hasToken = !TextUtils.isEmpty(token) ? true : false;
        parameters.token = token;
        parameters.requestId = requestId;
        parameters.dataClass = dataClass;
        // A null type becomes ResponseBean<Void>, which parses only the envelope. With it, the
        // fill-in step in handleHttpResponse leaves data null because Void has no public
        // constructor.
        if (type == null) {
            parameters.type = new TypeToken<ResponseBean<Void>>() {
            }.getType();
        } else {
            parameters.type = type;
        }

        // An empty apiVersion leaves the RequestParameters default in place instead of overwriting
        // it with null or empty text.
        if (!TextUtils.isEmpty(apiVersion)) {
            parameters.apiVersion = apiVersion;
        }
        return parameters;
    }

    /**
     * Message twin of buildParameters. It sets transmission instead of listener and does not set
     * dataClass.
     */
    private <B, N> RequestParameters<B, N> buildMessageParameters(B body, String api,
                                                                  Map<String, String> headers, String token,
                                                                  String apiVersion, String requestId,
                                                                  IHttpListenerForMsgTransmission iMessageListener,
                                                                  Type type) {
        RequestParameters<B, N> parameters = new RequestParameters<>();
        parameters.body = body;
        parameters.api = api;
        parameters.headers = headers;
        parameters.transmission = iMessageListener;
        parameters.latitude = latitude;
        parameters.longitude = longitude;
        // 业务透传的token为空，则不传该token
        parameters.hasToken = !TextUtils.isEmpty(token) ? true : false;
        parameters.token = token;
        parameters.requestId = requestId;
        if (type == null) {
            parameters.type = new TypeToken<ResponseBean<Void>>() {
            }.getType();
        } else {
            parameters.type = type;
        }

        if (!TextUtils.isEmpty(apiVersion)) {
            parameters.apiVersion = apiVersion;
        }
        return parameters;
    }

    /**
     * Collects a KopDS snapshot, builds the signed query from the parameters, and encodes the
     * snapshot into the kopds header.
     */
    private <T, K> HttpRpcRequest buildJsonRequest(RequestParameters<T, K> parameters) {
        KopDS wsg = KOPDSUtil.collect(context);
        KOPBuilder signBuilder = buildSignBuilder(context, parameters, wsg);
        String urlPath = signBuilder.buildQuery();
        // urlPath is appended to baseUrl unchanged, so any separator must already be part of
        // baseUrl: baseUrl "base?" with urlPath "q=1" gives "base?q=1".
        String reqUrl = baseUrl + urlPath;
        LogUtil.d(TAG, "request url = " + reqUrl);
        String wsgUrl = buildWsgUrl(parameters, urlPath);
        String kopds = KOPDSUtil.encode(wsg);
        // encodeBody returns URL-encoded JSON, or an empty string for a null body or a failed
        // encoding.
        HttpBody httpBody = HttpBody.newInstance(BODY_FORMAT, encodeBody(parameters));
        HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder()
                    .addHeader("kopds", kopds)
                    .addHeaders(buildRequestHeaders(parameters))
                    .post(reqUrl, httpBody);
        // wsgenv is added only when buildWsgUrl returns non-empty text.
        if (null == wsgUrl || wsgUrl.isEmpty()) {
            LogUtil.d(TAG, "env = null or empty");
        } else {
            LogUtil.d(TAG, "env = " + wsgUrl);
            requestBuilder.addHeader("wsgenv", wsgUrl);
        }
        // Only a non-empty tag is set on the request.
        if (!TextUtils.isEmpty(parameters.tag)) {
            requestBuilder.setTag(parameters.tag);
        }
        return requestBuilder.build();
    }

    private <T, K> HttpRpcRequest buildBatchHttpRequest(RequestParameters<T, K> parameters, List<String> encodeParams) {
        KopDS wsg = KOPDSUtil.collect(context);

        KOPBuilder signBuilder = buildSignBuilder(context, parameters, wsg);
        String urlPath = signBuilder.buildQuery();
        String reqUrl = baseUrl + urlPath;
        LogUtil.d(TAG, "request url = " + reqUrl);
        String wsgUrl = buildWsgUrl(parameters, urlPath);
        String kopds = KOPDSUtil.encode(wsg);
        HttpBody httpBody = HttpBody.newInstance(BODY_FORMAT, encodeBody(parameters));
        // Joins with commas and no trailing separator: ["a","b","c"] gives "a,b,c", a single
        // element gives itself, and null or an empty list gives "".
        StringBuffer encodeParamsStr = new StringBuffer();
        if (encodeParams != null && encodeParams.size() > 0) {
            for (int i = 0; i < encodeParams.size(); i++) {
                String encodeParam = encodeParams.get(i);
                if (i < encodeParams.size() - 1) {
                    encodeParamsStr.append(encodeParam);
                    encodeParamsStr.append(",");
                } else {
                    encodeParamsStr.append(encodeParam);
                }
            }
        } else {
            encodeParamsStr.append("");
        }
        // The encode-params header is sent even when its value is empty.
        HttpRpcRequest.Builder requestBuilder = new HttpRpcRequest.Builder()
                .addHeader("kopds", kopds)
                .addHeader("encode-params", encodeParamsStr.toString())
                .addHeaders(buildRequestHeaders(parameters))
                .post(reqUrl, httpBody);
        if (null == wsgUrl || wsgUrl.isEmpty()) {
            LogUtil.d(TAG, "env = null or empty");
        } else {
            LogUtil.d(TAG, "env = " + wsgUrl);
            requestBuilder.addHeader("wsgenv", wsgUrl);
        }
        if (!TextUtils.isEmpty(parameters.tag)) {
            requestBuilder.setTag(parameters.tag);
        }
        return requestBuilder.build();
    }


    private <T, K> HttpRpcRequest buildMultipartRequest(T body,
                                                        RequestParameters<T, K> parameters,
                                                        String fileKey, File contentFile) {
        Map<String, String> multipartParams = new HashMap<>();
        // The signature covers the file only through describeFile's size text. A 2048-byte file
        // signs as "b[2048]" under fileKey, and its bytes are not part of the signature.
        multipartParams.put(fileKey, describeFile(contentFile));
        KopDS wsg = KOPDSUtil.collect(context);
        KOPBuilder signBuilder = buildSignedBuilder(context, parameters, multipartParams, wsg);
        String urlPath = signBuilder.buildQuery();
        String reqUrl = baseUrl + urlPath;
        LogUtil.d(TAG, "request url = " + reqUrl);
        String wsgUrl = buildWsgUrl(parameters, urlPath);
        String kopds = KOPDSUtil.encode(wsg);
        // Body fields become form parts through KOPBuilder.toParamMap and are added after the file
        // part. Other paths instead send the URL-encoded JSON body.
        Map<String, String> bodyMap = KOPBuilder.toParamMap(body);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.addPart(fileKey, contentFile);
        for (String key : bodyMap.keySet()) {
            builder.addPart(key, bodyMap.get(key));
        }
        HttpRpcRequest.Builder rpcBuilder = new HttpRpcRequest.Builder();
        rpcBuilder.addHeader("kopds", kopds)
                .addHeaders(buildRequestHeaders(parameters))
                .post(reqUrl, builder.build());

        if (null == wsgUrl || wsgUrl.isEmpty()) {
            LogUtil.d(TAG, "env = null or empty");
        } else {
            LogUtil.d(TAG, "env = " + wsgUrl);
            rpcBuilder.addHeader("wsgenv", wsgUrl);
        }

        if (!TextUtils.isEmpty(parameters.tag)) {
            rpcBuilder.setTag(parameters.tag);
        }
        return rpcBuilder.build();
    }

    /**
     * JSON and batch requests sign without multipart fields.
     */
    @NonNull
    private <T, K> KOPBuilder buildSignBuilder(Context context, @NonNull RequestParameters<T, K> parameters, KopDS wsg) {
        return buildSignedBuilder(context, parameters, null, wsg);
    }

    /**
     * Fills the KOPBuilder in a fixed order: app and device fields, optional settings, token
     * identity, the interceptor, the body, multipart fields, then the getter's extra parameters.
     * buildQuery on the result gives the text appended to baseUrl.
     */
    @NonNull
    private <T, K> KOPBuilder buildSignedBuilder(Context context, @NonNull RequestParameters<T, K> parameters, @Nullable Map<String, String> multipartParams, KopDS wsg) {
        KOPBuilder signBuilder = new KOPBuilder(secret);
        signBuilder.put("api", parameters.api);
        signBuilder.put("apiVersion", parameters.apiVersion);
        signBuilder.put("appKey", appKey);
        signBuilder.put("appVersion", WsgSecInfo.appVersionName(context));
        // Wall-clock milliseconds at build time; on executor paths this is when the task runs.
        signBuilder.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // For any OS report other than "Android" the osType key is left out rather than sent with
        // another value.
        if (WsgSecInfo.osType(context).equals("Android")) {
            signBuilder.put("osType", OS_TYPE);
        }
        signBuilder.put("osVersion", WsgSecInfo.osVersion(context));
        signBuilder.put("mobileType", WsgSecInfo.model(context));
        // Included on every signed request, as "-1" unless configured.
        signBuilder.put("ttid", ttid);
        if (!TextUtils.isEmpty(language)) {
            signBuilder.put("lang", language);
        }
        if (!TextUtils.isEmpty(ssoAppId)) {
            signBuilder.put("ssoAppId", ssoAppId);
        }
        if (!TextUtils.isEmpty(subAuthType)) {
            signBuilder.put("subAuthType", subAuthType);
        }
        // 如果parameters.hasToken为false或者业务透传的token为空，则都不需要传token
        // parameters.hasToken为true，并且业务透传的token不为空
        if (parameters.hasToken && !TextUtils.isEmpty(parameters.token)) {
            signBuilder.put("token", parameters.token);
            // userId and userRole are signed only together with a token, and only when a
            // paramsGetter exists.
            if (paramsGetter != null) {
                // A ParamsGetterX supplies userId from its per-request method a instead of getUid.
                // String.valueOf turns a null result into the text "null".
                if (paramsGetter instanceof ParamsGetterX) {
                    signBuilder.put("userId", String.valueOf(((ParamsGetterX) paramsGetter).a(parameters)));
                } else {
                    signBuilder.put("userId", String.valueOf(paramsGetter.getUid()));
                }
                signBuilder.put("userRole", String.valueOf(paramsGetter.getUserRole()));
            }
        }

        // Runs after the identity fields and before the body, receiving the builder and the
        // parameters.
        if (requestInterceptor != null) {
            requestInterceptor.a(signBuilder, parameters);
        }

        // The body object itself is handed to the builder, which turns it into signed fields.
        signBuilder.putBody(parameters.body);
        //针对文件上传类请求
        if (multipartParams != null && !multipartParams.isEmpty()) {
            for (String key : multipartParams.keySet()) {
                signBuilder.put(key, multipartParams.get(key));
            }
        }

        //非请求方参数key和value加入
        if (paramsGetter != null) {
            // Queried with the api name on every signed request, with or without a token. A null
            // or empty map adds nothing.
            Map<String, String> extParams = paramsGetter.getExtParamsForSign(parameters.api);
            if (extParams != null && !extParams.isEmpty()) {
                for (String key : extParams.keySet()) {
                    signBuilder.put(key, extParams.get(key));
                }
            }
        }
        return signBuilder;
    }

    /**
     * Size marker text for the signature: a null or missing file gives "b[0]", a 512-byte file
     * gives "b[512]".
     */
    private String describeFile(File file) {
        if (file == null || !file.exists()) {
            return "b[0]";
        } else {
            return "b[" + file.length() + "]";
        }
    }

    /**
     * Maps transport results to listener calls: -1000 for an IOException (only when request and
     * exception are non-null), -1010 for a null response, and the HTTP status for an empty or
     * unreadable body. Any other body is handed as text to handleHttpResponse.
     */
    private static <B, N> Rpc.Callback<HttpRpcRequest, HttpRpcResponse> createCallback(
        @NonNull final RequestParameters<B, N> parameters) {
        return new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onFailure(HttpRpcRequest request, IOException exception) {
                if (parameters.listener != null && request != null && exception != null) {
                    ErrorBean<N> error = new ErrorBean<N>(parameters.api,
                        -1000, exception.getMessage());
                    parameters.listener.onHttpFailure(error);
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse originRsp) {
                if (originRsp == null) {
                    if (parameters.listener != null) {
                        ErrorBean<N> error = new ErrorBean<N>(parameters.api,
                            -1010, "HttpRpcResponse is Null");
                        parameters.listener.onHttpFailure(error);
                    }
                } else {
                    byte[] bodyArray = extractBody(originRsp);
                    if (bodyArray == null || bodyArray.length == 0) {
                        if (parameters.listener != null) {
                            ErrorBean<N> error = new ErrorBean<N>(parameters.api,
                                originRsp.getStatus(), "当前网络繁忙，请您稍后重试" + originRsp.getReason());
                            parameters.listener.onHttpFailure(error);
                        }
                    } else {
                        // Decodes with the platform's default charset.
                        String res = new String(bodyArray);
                        dispatchRawResponse(res, parameters);
                    }
                }
            }
        };
    }

    /**
     * Unlike createCallback, a null response or an unreadable body produces no callback, because
     * extractBody then returns null. An empty body reaches handleMessageResponse, which ignores
     * empty text.
     */
    private static <B, N> Rpc.Callback<HttpRpcRequest, HttpRpcResponse> createMessageCallback(@NonNull final RequestParameters<B, N> parameters) {
        return new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public void onFailure(HttpRpcRequest request, IOException exception) {
                if (parameters.transmission != null && request != null && exception != null) {
                    parameters.transmission.onHttpFailure(new ErrorBean<N>(parameters.api,
                        -1000, exception.getMessage()));
                }
            }

            @Override
            public void onSuccess(HttpRpcResponse originRsp) {
                byte[] bodyArray = extractBody(originRsp);
                if (null != bodyArray) {
                    String res = new String(bodyArray);
                    dispatchMessageResponse(res, parameters);
                }
            }
        };
    }

    /**
     * Direct pass-through to handleHttpResponse, running on whatever thread rpcClient uses for
     * callbacks.
     */
    private static <B, N> void dispatchRawResponse(String raw,
                                                   final RequestParameters<B, N> parameters) {
        handleHttpResponse(raw, parameters);
    }

    /**
     * Direct pass-through to handleMessageResponse.
     */
    private static <B, N> void dispatchMessageResponse(String raw,
                                                       final RequestParameters<B, N> parameters) {
        handleMessageResponse(raw, parameters);
    }

    // 解析响应数据并回调 listener
    private static <B, N> void handleHttpResponse(String raw, @NonNull final RequestParameters<B, N> parameters) {
        // Empty text produces no callback at all.
        if (!TextUtils.isEmpty(raw)) {
            Gson gson = KopGsonUtil.getGson();
            ResponseBean<N> origin = null;
            // Type path: a parse exception is logged and origin stays null, which then yields
            // ParseError.
            if (parameters.dataClass == null) {
                try {
                    origin = gson.fromJson(raw, parameters.type);
                } catch (Exception e) {
                    LogUtil.error(TAG, "[onHttpSuccess] error when parsing response", e);
                }
            } else {
                // N is erased at runtime, so this token cannot parse data into the caller's class.
                // The bean is parsed once generically, turned back into a tree, and its "data"
                // member is parsed again with dataClass. A parse error on this path is reported as
                // a ParseError, like the type-based path above.
                Type mType = new TypeToken<ResponseBean<N>>() {
                }.getType();
                try {
                    origin = gson.fromJson(raw, mType);

                    JsonElement dataJson = gson.toJsonTree(origin);
                    if (dataJson != null && dataJson.isJsonObject()) {
                        JsonObject obj = dataJson.getAsJsonObject();
                        origin.data = gson.fromJson(obj.get("data"), parameters.dataClass);
                    }
                } catch (Exception e) {
                    origin = null;
                    LogUtil.error(TAG, "[onHttpSuccess] error when parsing response", e);
                }
            }
            if (origin != null) {
                // When data is missing, tries to store a default instance of type's first type
                // argument. For ResponseBean<Foo>, where Foo has a public no-arg constructor, data
                // becomes new Foo(). Any failure is swallowed and data stays null: a
                // non-parameterized type (failed cast), a class with no public constructors, or a
                // parameterized argument such as List<Foo> whose TypeUtils string fails
                // Class.forName.
                if (null == origin.data) {
                    try {
                        ParameterizedType pt = (ParameterizedType) parameters.type;
                        Class classzz;
                        Object typeObj = pt.getActualTypeArguments()[0];
                        if (typeObj instanceof Class) {
                            classzz = (Class) pt.getActualTypeArguments()[0];
                        } else {
                            classzz = Class.forName(TypeUtils.toString(pt.getActualTypeArguments()[0]));
                        }
                        Constructor<?>[] constructors = classzz.getConstructors();
                        if (null != constructors && constructors.length > 0) {
                            // newInstance needs a public no-arg constructor. The length check only
                            // confirms that some public constructor exists, so a class with only
                            // argument-taking constructors throws into the catch.
                            origin.data = (N) classzz.newInstance();
                        }
                    } catch (Throwable throwable) {
                        //ignore
                    }
                }
                // Only code 200 counts as success. For example, code 401 becomes onHttpFailure
                // carrying 401, msg and any parsed or filled-in data.
                if (origin.code == 200) {

                    if (parameters.listener != null) {
                        parameters.listener.onHttpSuccess(origin.data);
                    }
                } else {
                    if (parameters.listener != null) {
                        ErrorBean error = new ErrorBean<N>(parameters.api,
                            origin.code, origin.msg);
                        error.data = origin.data;
                        parameters.listener.onHttpFailure(error);
                    }
                }
                return;
            } else {
                // -10086 ParseError covers both a parse exception and JSON that deserializes to
                // null, such as the literal null.
                if (parameters.listener != null) {
                    ErrorBean<N> error = new ErrorBean<N>(parameters.api,
                        -10086, "ParseError");
                    parameters.listener.onHttpFailure(error);
                }
            }
        }
    }

    // 解析响应数据并回调 transmission
    private static <B, N> void handleMessageResponse(String raw, @NonNull final RequestParameters<B, N> parameters) {
        if (!TextUtils.isEmpty(raw)) {
            Gson gson = KopGsonUtil.getGson();
            ResponseBean<N> origin = null;
            if (parameters.dataClass == null) {
                try {
                    origin = gson.fromJson(raw, parameters.type);
                } catch (Exception e) {
                    LogUtil.error(TAG, "[onHttpSuccess] error when parsing response", e);
                }
            } else {
                // Mirrors the class-based re-parse of data in handleHttpResponse; a parse error
                // here also ends as ParseError.
                Type mType = new TypeToken<ResponseBean<N>>() {
                }.getType();
                try {
                    origin = gson.fromJson(raw, mType);

                    JsonElement dataJson = gson.toJsonTree(origin);
                    if (dataJson != null && dataJson.isJsonObject()) {
                        JsonObject obj = dataJson.getAsJsonObject();
                        origin.data = gson.fromJson(obj.get("data"), parameters.dataClass);
                    }
                } catch (Exception e) {
                    origin = null;
                    LogUtil.error(TAG, "[onHttpSuccess] error when parsing response", e);
                }
            }
            if (origin != null) {
                if (null == origin.data) {
                    try {
                        ParameterizedType pt = (ParameterizedType) parameters.type;
                        Class classzz;
                        Object typeObj = pt.getActualTypeArguments()[0];
                        if (typeObj instanceof Class) {
                            classzz = (Class) pt.getActualTypeArguments()[0];
                        } else {
                            classzz = Class.forName(TypeUtils.toString(pt.getActualTypeArguments()[0]));
                        }
                        Constructor<?>[] constructors = classzz.getConstructors();
                        if (null != constructors && constructors.length > 0) {
                            origin.data = (N) classzz.newInstance();
                        }
                    } catch (Throwable throwable) {
                        //ignore
                    }
                }
                // Success passes the whole ResponseBean, not just data, so the transmission
                // listener also sees code, msg and the other envelope fields.
                if (origin.code == 200) {

                    if (parameters.transmission != null) {
                        parameters.transmission.onHttpSuccess(origin);
                    }
                } else {
                    if (parameters.transmission != null) {
                        // Failure errors here also carry the envelope's traceId, which the
                        // listener path does not pass on.
                        ErrorBean error = new ErrorBean<N>(parameters.api,
                            origin.code, origin.msg, origin.traceId);
                        error.data = origin.data;
                        parameters.transmission.onHttpFailure(error);
                    }
                }
                return;
            } else {
                if (parameters.transmission != null) {
                    ErrorBean<N> error = new ErrorBean<N>(parameters.api,
                        -10086, "ParseError");
                    parameters.transmission.onHttpFailure(error);
                }
            }
        }
    }

    /**
     * Stamps startTime just before enqueueing. With a null rpcClient the request is dropped and
     * the listener is not told.
     */
    private <T, K> void enqueueRequest(RequestParameters<T, K> parameters,
                                       HttpRpcRequest rpcRequest) {
        parameters.startTime = System.currentTimeMillis();
        if (rpcClient != null) {
            rpcClient.newRpc(rpcRequest).enqueue(createCallback(parameters));
        }
    }

    private <T, K> void enqueueMessageRequest(RequestParameters<T, K> parameters,
                                              HttpRpcRequest rpcRequest) {
        parameters.startTime = System.currentTimeMillis();
        if (rpcClient != null) {
            rpcClient.newRpc(rpcRequest).enqueue(createMessageCallback(parameters));
        }
    }

    /**
     * Header order: the fixed Cache-Control and Accept headers, then the request-id header, then
     * caller headers, then headerGetter headers whose names the caller map lacks. Caller
     * {cityid=1} with getter {cityid=2, x=y} sends cityid=1 and x=y.
     */
    private <T, K> HttpHeader[] buildRequestHeaders(RequestParameters<T, K> parameters) {
        List<HttpHeader> headers = new ArrayList<>();
        headers.add(new SimpleHttpHeader("Cache-Control", "no-cache"));
        headers.add(new SimpleHttpHeader("Accept", "*/*"));
        Map<String, String> select = null;
        if (parameters != null) {
            if (!TextUtils.isEmpty(parameters.requestId)) {
                headers.add(new SimpleHttpHeader(REQUEST_ID_HEADER, parameters.requestId));
            }
            if (parameters.headers != null && parameters.headers.size() > 0) {
                select = parameters.headers;
                for (String key : parameters.headers.keySet()) {
                    headers.add(new SimpleHttpHeader(key, parameters.headers.get(key)));
                }
            }
        }

        if (headerGetter != null) {
            // Queried on every signed request, so getter values may change between calls.
            Map<String, String> customers = headerGetter.getHeaders();
            for (String key : customers.keySet()) {
                if (!hasHeader(select, key)) {
                    String header = customers.get(key);
                    headers.add(new SimpleHttpHeader(key, header));
                }
            }
        }
        return headers.toArray(new HttpHeader[0]);
    }

    /**
     * For unsigned requests only cityid is taken from headerGetter; its other headers are not
     * sent.
     */
    private HttpHeader[] buildHeaders(Map<String, String> headers) {
        List<HttpHeader> headersList = new ArrayList<>();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                headersList.add(new SimpleHttpHeader(key, headers.get(key)));
            }
        }

        // The getter's cityid is used only if the caller map lacks the key, and a null or empty
        // value is skipped.
        if (headerGetter != null && !hasHeader(headers, CITY_ID_HEADER)) {
            String cityId = headerGetter.getHeaders().get(CITY_ID_HEADER);
            if (!TextUtils.isEmpty(cityId)) {
                headersList.add(new SimpleHttpHeader(CITY_ID_HEADER, cityId));
            }

        }
        return headersList.toArray(new HttpHeader[0]);
    }

    /**
     * Exact key lookup through containsKey. A null or empty map counts as having no headers.
     */
    private boolean hasHeader(Map<String, String> headers, String moreHeader) {
        if (headers != null && headers.size() > 0) {
            if (headers.containsKey(moreHeader)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the endpoint with every "?" removed from baseUrl and with api and apiVersion as
     * path segments: baseUrl "base?", api "x", apiVersion "1" and urlPath "q=1" give
     * "base/x/1?q=1". SecurityWrapper.wsgEnv turns that into the wsgenv value. The log shows the
     * input, not the result.
     */
    private String buildWsgUrl(RequestParameters parameters, String urlPath) {
        String sssUrl = baseUrl.replace("?", "") + "/" + parameters.api + "/" + parameters.apiVersion + "?" + urlPath;
        String wsgUrl = SecurityWrapper.wsgEnv(sssUrl);
        LogUtil.d(TAG, "request wsgUrl = " + sssUrl);
        return wsgUrl;
    }


    /**
     * Serializes to JSON with Gson, then URL-encodes it as UTF-8: {"a":1} becomes
     * %7B%22a%22%3A1%7D. Any failure is logged or printed and the empty string is returned.
     */
    private static <B, N> String encodeBody(@NonNull RequestParameters<B, N> parameters) {
        String body = "";
        if (parameters.body != null) {
            Gson gson = KopGsonUtil.getGson();
            try {
                body = URLEncoder.encode(gson.toJson(parameters.body), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtil.error(TAG, "[buildBody] unsupported encoding", e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    private static byte[] extractBody(HttpRpcResponse rsp) {
        return extractBodyBytes(rsp);
    }

    /**
     * Reads the entity stream through Utils.readStream with a 512-byte scratch buffer. Any
     * exception, including one from a null response or entity, is logged and yields null.
     */
    private static byte[] extractBodyBytes(HttpRpcResponse rsp) {
        byte[] json = null;
        try {
            InputStream is = rsp.getEntity().getContent();
            json = Utils.readStream(is, new byte[512]);
        } catch (IOException e) {
            LogUtil.error(TAG, "[retrieveResponse] io error", e);
        } catch (Exception e) {
            LogUtil.error(TAG, "[retrieveResponse] error when parse response", e);
        }
        return json;
    }

    /**
     * These private setters are called only from Builder.build, before createRpcClient.
     */
    private void setHeaderGetter(HeaderGetter headerGetter) {
        this.headerGetter = headerGetter;
    }

    private void setRequestInterceptor(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    private void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    private void setScheme(String scheme) {
        this.scheme = scheme;
    }

    private void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    private void setLanguage(String language) {
        this.language = language;
    }

    private void setTtid(String ttid) {
        this.ttid = ttid;
    }

    private void setSsoAppId(String ssoAppId) {
        this.ssoAppId = ssoAppId;
    }

    private void setSubAuthType(String subAuthType) {
        this.subAuthType = subAuthType;
    }

    private void setParamsGetter(ParamsGetter paramsGetter) {
        this.paramsGetter = paramsGetter;
    }

    /**
     * getUid and getUserRole are read only for requests that carry a token. getExtParamsForSign is
     * read with the api name for every signed request.
     */
    public static abstract class ParamsGetter {

        public abstract String getUid();

        public abstract int getUserRole();

        public abstract Map<String, String> getExtParamsForSign(String apiName);
    }

    /**
     * When supplied as the ParamsGetter, buildSignedBuilder takes userId from a(parameters)
     * instead of getUid.
     */
    public static abstract class ParamsGetterX extends ParamsGetter {
        public abstract String a(RequestParameters parameters);
    }

    /**
     * build() stores it, and buildSignedBuilder calls a with the sign builder and the parameters
     * after the identity fields and before the body.
     */
    public static abstract class RequestInterceptor {
        public abstract void a(KOPBuilder builder, RequestParameters parameters);
    }

    /**
     * getHeaders is called for every signed request and for every unsigned getBytes or putFile
     * request.
     */
    public static abstract class HeaderGetter {
        public abstract Map<String, String> getHeaders();
    }
}
