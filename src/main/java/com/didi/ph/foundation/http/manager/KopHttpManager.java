/*
 * Wraps a client built once in the constructor and sends every GET, POST, transmission, upload and
 * download call through it. Each request first runs a background check that may cancel it. It then
 * resolves a trace id, wraps the listener and makes a single call on kop; body and upload requests
 * also read the token and location first. All optional behaviour comes from injectors held by the
 * shared config, and each one is null-checked, so a missing injector just drops that step.
 * Convenience overloads only fill in nulls or turn paths into File before delegating to the Full
 * variants. POST and transmission bodies that are maps may have selected values rewritten in place
 * before sending.
 */
package com.didi.ph.foundation.http.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didi.ph.foundation.http.injector.UserInfoInjector;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.IKop;
import com.didichuxing.kop.KopClient;
import com.didichuxing.kop.RequestParameters;
import com.didichuxing.kop.encoding.KOPBuilder;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.listener.IHttpListenerForMsgTransmission;
import com.didichuxing.kop.utils.CipherUtils;
import com.didichuxing.kop.utils.LogUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Kop http 管理
 */
public class KopHttpManager {
    /**
     * Fallback used when the config reports a timeout of zero or less; it is compared against
     * getTimeoutMillis, so it is in milliseconds (30 seconds).
     */
    public static final long DEFAULT_TIMEOUT = 30000;

    /**
     * Body map key that getUidFromParams checks before falling back to the injected user id.
     */
    public static final String USER_ID_KEY = "uid";
    public static final String TAG = "KopHttpManager";

    /**
     * Client built in the constructor from the config; all request methods dispatch through it.
     */
    public IKop kop;
    /**
     * Shared configuration whose injectors are looked up on each call rather than cached, so
     * whatever they return at call time is what a request uses.
     */
    public KopHttpConfig config;

    /**
     * Builds the optional callbacks from the config first, each null when its injector is absent,
     * then passes them and all config values to the builder.
     */
    public KopHttpManager(@NonNull Context context, @NonNull KopHttpConfig config) {
        this.config = config;
        UserInfoInjector userInjector = config.getUserInfoInjector();
        // Null when neither a user info nor a parameter injector is configured, so the client gets
        // no getter at all; otherwise each callback below reads the config when invoked and
        // handles a missing injector on its own.
        KopClient.ParamsGetterX paramsGetter = (userInjector == null && config.getParamInjector() == null) ? null : new KopClient.ParamsGetterX() {

            @Override
            public String a(RequestParameters requestParameters) {
                // A Map body lets a request carry its own uid, e.g. {"uid":"77"} yields "77"; any
                // other body, including null, uses the injected user id.
                Object body = requestParameters.body;

                if (body instanceof Map) {
                    return getUidFromParams((Map<String, Object>) body);
                } else {
                    return getCurrentUid();
                }
            }

            @Override
            public Map<String, String> getExtParamsForSign(String token) {
                // Returns null when no parameter injector is set.
                if (config.getParamInjector() != null) {
                    return config.getParamInjector().getBaseParams(token);
                }

                return null;
            }

            @Override
            public String getUid() {
                // Same fallback chain as getCurrentUid, independent of the request.
                return KopHttpManager.this.getCurrentUid();
            }

            @Override
            public int getUserRole() {
                if (config.getUserInfoInjector() == null) {
                    // -1 stands for an unknown role when user info is not injected.
                    return -1;
                }
                return config.getUserInfoInjector().getUserRole();
            }

        };

        // Created only when a header injector exists; headers are fetched from it on every
        // getHeaders call.
        KopClient.HeaderGetter getter = config.getHeaderInjector() != null ? new KopClient.HeaderGetter() {
            @Override
            public Map<String, String> getHeaders() {
                return config.getHeaderInjector().getHeaders();
            }
        } : null;

        // Same pattern for the request interceptor: both arguments are forwarded unchanged to the
        // configured one, or null is passed.
        KopClient.RequestInterceptor interceptor = config.getRequestInterceptor() != null ? new KopClient.RequestInterceptor() {
            @Override
            public void a(KOPBuilder kopBuilder, RequestParameters requestParameters) {
                config.getRequestInterceptor().a(kopBuilder, requestParameters);
            }
        } : null;

        // The logger reaches LogUtil only when one is configured.
        if (config.getLogger() != null) {
            LogUtil.e(config.getLogger());
        }
        // Non-positive timeouts fall back, e.g. 0 becomes 30000 while 15000 is kept.
        long timeout = config.getTimeoutMillis() > 0 ? config.getTimeoutMillis() : DEFAULT_TIMEOUT;

        // Every config value, including possibly-null callbacks, goes straight into the builder
        // chain, whose last call returns the IKop stored in kop.
        kop = new KopClient.Builder(context)
                .i("https")
                .h(paramsGetter)
                .e(getter)
                .j(interceptor)
                .n(timeout)
                .d(config.getAppId())
                .b(config.getBaseUrl())
                .c(config.getApiHost())
                .g(config.getChannel())
                .o(config.getToken())
                .l(config.getSecretKey())
                .m(config.getPackageName())
                .f(config.getUserAgent())
                .a();
    }

    /**
     * 下载文件（文件路径）
     *
     * @param url       请求URL
     * @param params    请求参数
     * @param localPath 文件本地存储路径
     * @param listener  监听器
     */
    public void downloadFileWithParamsToPath(String url, Map<String, String> params, String localPath,
                                             IHttpListener<byte[]> listener) {
        // Converts the path to a File and reuses the download path, including its background
        // check.
        downloadFileWithParams(url, params, new File(localPath), listener);
    }

    /**
     * 请求拦截块回调
     */
    public final <T> void notifyRequestCancelled(String url, IHttpListener<T> listener) {
        // Cancellation is reported to the listener only when toggle.a() returns true and the
        // "switch" value read with default 0 is above zero; otherwise, or with a null listener,
        // the blocked request ends without any callback.
        IToggle toggle = Apollo.o("dj_kop_background_interception_callback");
        if (toggle.a()) {
            int switchValue = toggle.c().b("switch", 0);
            if (switchValue > 0 && null != listener) {
                // The fixed code -999 and its message identify this cancellation in the failure
                // callback.
                int code = -999;
                String msg = "请求已取消";
                listener.onHttpFailure(new ErrorBean<>(url, code, msg));
            }
        }
    }

    /**
     * 请求拦截块回调
     */
    public final <T> void notifyTransmissionCancelled(String url, IHttpListenerForMsgTransmission<T> listener) {
        // Same toggle gate as notifyRequestCancelled, for transmission listeners.
        IToggle toggle = Apollo.o("dj_kop_background_interception_callback");
        if (toggle.a()) {
            int switchValue = toggle.c().b("switch", 0);
            if (switchValue > 0 && null != listener) {
                int code = -999;
                String msg = "请求已取消";
                listener.onHttpFailure(new ErrorBean<>(url, code, msg));
            }
        }
    }

    /**
     * 基础Get请求
     *
     * @param url      Get 请求URL
     * @param listener 请求接口回调
     * @param typeAble 回调对象实体类型
     * @param tag      请求唯一标识
     * @param <N>      回调实体
     */
    public <N> void sendRequest(String url, IHttpListener<N> listener, Type typeAble, String tag) {
        // No params and no trace id; the Full variant generates one.
        sendRequestFull(url, null, listener, typeAble, tag, null);
    }

    /**
     * Get请求支持TraceId
     */
    public <N> void sendRequestWithTraceId(String url, IHttpListener<N> listener, Type typeAble, String tag, String traceId) {
        // The caller's trace id is used only when it is non-empty.
        sendRequestFull(url, null, listener, typeAble, tag, traceId);
    }

    public <N> void sendRequestWithParams(String url, Map<String, String> params, IHttpListener<N> listener, Type typeAble, String tag) {
        sendRequestFull(url, params, listener, typeAble, tag, null);
    }

    /**
     * 全量GET请求
     */
    public <N> void sendRequestFull(String url, Map<String, String> params, IHttpListener<N> listener, Type typeAble,
                                    String tag, String traceId) {
        // 拦截处理，false:表示不拦截，true：拦截该次请求
        if (null != config
                && null != config.getBackgroundInjector()
                && config.getBackgroundInjector().isAppBackground()) {
            // With the app in the background, a missing blocker blocks every URL; a configured
            // blocker narrows this to the URLs it flags.
            if (null == config.getRequestBlocker() || config.getRequestBlocker().isNeedBlock(url)) {
                notifyRequestCancelled(url, listener);
                return;
            }
        }
        String realTraceId = traceId;
        // Null or empty trace ids are replaced by the generator's value, which itself stays null
        // when no generator is configured.
        if (TextUtils.isEmpty(traceId)) {
            realTraceId = createTraceId();
        }
        // Body and token are null for this request shape; the wrapped listener receives the same
        // url and trace id that are sent.
        kop.f(null, url, params, null, wrapListener(listener, url, realTraceId), typeAble, tag, realTraceId);
    }

    /**
     * Lets the configured delegate replace the caller's listener, giving it the url and trace id;
     * without a delegate the original listener is used.
     */
    public final <N> IHttpListener<N> wrapListener(IHttpListener<N> listener, String url, String traceId) {
        if (config != null && config.getHttpListener() != null) {
            return config.getHttpListener().createHttpListener(listener, url, traceId);
        } else {
            return listener;
        }
    }

    /**
     * Transmission listeners are returned unchanged; the delegate is never applied to them.
     */
    public final IHttpListenerForMsgTransmission wrapTransmissionListener(IHttpListenerForMsgTransmission listener, String url, String traceId) {
        return listener;
    }

    /**
     * 获取需要加密的参数，并对body中的这些参数加密
     */
    public final <B> List<String> getEncryptParamKeys(B body, String url) {
        // Any exception during lookup or iteration makes the method return null, so the caller
        // takes the path without a key list.
        try {
            if (body instanceof Map) {
                Map<String, Object> params = (Map<String, Object>) body;
                // Per-URL key lists come from getExtraHeaders, keyed by the exact url string
                // passed in.
                Map<String, List<String>> keysMap = config.getExtraHeaders();
                if (keysMap != null && keysMap.containsKey(url)) {
                    List<String> list = keysMap.get(url);
                    // Values are replaced in place in the caller's map; only keys present both in
                    // the map and in the URL's list are touched.
                    for (String key : params.keySet()) {
                        if (list.contains(key)) {
                            String encrypt;
                            try {
                                // The new value is computed by CipherUtils.c from the request's
                                // uid and the value's string form; a throw or an empty result
                                // leaves the original value in place.
                                encrypt = CipherUtils.c(getUidFromParams(params), String.valueOf(params.get(key)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                encrypt = null;
                            }

                            if (!TextUtils.isEmpty(encrypt)) {
                                params.put(key, encrypt);
                            }
                        }
                    }
                    // The list is returned whether or not any body key matched it.
                    return list;
                }
            }
        } catch (Exception e) {
            return null;
        }
        // Non-Map bodies and URLs without an entry yield null.
        return null;
    }

    /**
     * 生成TraceId
     */
    public final String createTraceId() {
        // Null when no generator is injected; callers pass that null on as the trace id.
        String traceId = null;
        if (config != null && config.getTraceIdInjector() != null) {
            traceId = config.getTraceIdInjector().generateTraceId();
        }
        return traceId;
    }

    /**
     * 根据请求参数获取用户Id
     */
    public final String getUidFromParams(Map<String, Object> params) {
        // A "uid" entry is used only when it is a String; e.g. a Long 42 under "uid" is ignored
        // and the injected user id is used instead.
        if (params.containsKey(USER_ID_KEY)) {
            Object uid = params.get(USER_ID_KEY);
            if (uid instanceof String) {
                return (String) uid;
            } else {
                return getCurrentUid();
            }
        } else {
            return getCurrentUid();
        }
    }

    /**
     * 获取当前用户Id
     */
    public final String getCurrentUid() {
        // Empty string without user info; otherwise the numeric id as text, e.g. 1001 becomes
        // "1001".
        String uid = "";
        if (config != null && config.getUserInfoInjector() != null) {
            uid = config.getUserInfoInjector().getUserId() + "";
        }
        return uid;
    }

    /**
     * 基础Post请求
     *
     * @param body     Post body数据实体
     * @param url      Post 请求URL
     * @param listener 请求接口回调
     * @param <B>      body数据实体
     * @param <N>      回调实体
     */
    public <B, N> void sendBodyRequest(B body, String url, IHttpListener<N> listener, Type typeAble, String tag) {
        // No URL params; a null trace id means one is generated.
        sendBodyRequestWithTraceId(body, url, listener, typeAble, tag, null);
    }

    /**
     * 支持注入TraceId的Post请求
     */
    public <B, N> void sendBodyRequestWithTraceId(B body, String url, IHttpListener<N> listener, Type typeAble,
                                                  String tag, String traceId) {
        sendBodyRequestFull(body, url, null, listener, typeAble, tag, traceId);
    }

    /**
     * 支持url参数的Post请求
     */
    public <B, N> void sendBodyRequestWithParams(B body, String url, Map<String, String> params, IHttpListener<N> listener, Type typeAble,
                                                 String tag) {
        sendBodyRequestFull(body, url, params, listener, typeAble, tag, null);
    }

    /**
     * Post 请求
     *
     * @param url      Post 请求URL
     * @param listener 请求接口回调
     * @param typeAble 回调对象实体类型
     */
    public <B, N> void sendBodyRequestFull(B body, String url, Map<String, String> params,
                                           IHttpListener<N> listener, Type typeAble, String tag, String traceId) {
        // 拦截处理，false:表示不拦截，true：拦截该次请求
        if (null != config
                && null != config.getBackgroundInjector()
                && config.getBackgroundInjector().isAppBackground()) {
            // Same background rule as GET requests; blocked requests return before the token or
            // location is read.
            if (null == config.getRequestBlocker() || config.getRequestBlocker().isNeedBlock(url)) {
                notifyRequestCancelled(url, listener);
                return;
            }
        }
        // The token stays null without user info injection and is passed to the client as is.
        String token = null;
        if (config != null && config.getUserInfoInjector() != null) {
            token = config.getUserInfoInjector().getToken();
        }
        if (null != config && null != config.getLocationInjector()) {
            // Latitude and longitude are read at call time and handed to kop.e before dispatch.
            kop.e(config.getLocationInjector().getLatitude(), config.getLocationInjector().getLongitude());
        }
        String realTraceId = traceId;
        if (TextUtils.isEmpty(traceId)) {
            realTraceId = createTraceId();
        }
        // An "encode-params" key in the URL params skips getEncryptParamKeys entirely, so the body
        // is sent without in-place rewriting.
        if (params != null && params.containsKey("encode-params")) {
            kop.f(body, url, params, token, wrapListener(listener, url, realTraceId), typeAble, tag, realTraceId);
        } else {
            // A non-null list, even an empty one, selects kop.q with the keys; null selects kop.f
            // as in the encode-params branch.
            List<String> encryptParamKeys = getEncryptParamKeys(body, url);
            if (encryptParamKeys != null) {
                kop.q(body, url, params, token, wrapListener(listener, url, realTraceId), typeAble, tag, realTraceId, encryptParamKeys);
            } else {
                kop.f(body, url, params, token, wrapListener(listener, url, realTraceId), typeAble, tag, realTraceId);
            }
        }

    }

    /**
     * Transmission variant of sendBodyRequestFull with the same background, token, location and
     * trace id steps, but its listener is never delegate-wrapped and kop.m and kop.B take the
     * place of kop.f and kop.q.
     */
    public <B, N> void sendBodyTransmission(B body, String url, Map<String, String> params,
                                            IHttpListenerForMsgTransmission listener,
                                            Type typeAble, String tag, String traceId) {
        // 拦截处理，false:表示不拦截，true：拦截该次请求
        if (null != config
                && null != config.getBackgroundInjector()
                && config.getBackgroundInjector().isAppBackground()) {
            if (null == config.getRequestBlocker() || config.getRequestBlocker().isNeedBlock(url)) {
                // Uses the transmission-specific notifier because the listener type differs.
                notifyTransmissionCancelled(url, listener);
                return;
            }
        }
        String token = null;
        if (config != null && config.getUserInfoInjector() != null) {
            token = config.getUserInfoInjector().getToken();
        }
        if (null != config && null != config.getLocationInjector()) {
            kop.e(config.getLocationInjector().getLatitude(), config.getLocationInjector().getLongitude());
        }
        String realTraceId = traceId;
        if (TextUtils.isEmpty(traceId)) {
            realTraceId = createTraceId();
        }

        if (params != null && params.containsKey("encode-params")) {
            kop.m(body, url, params, token, wrapTransmissionListener(listener, url, realTraceId), typeAble, tag, realTraceId);
        } else {
            List<String> encryptParamKeys = getEncryptParamKeys(body, url);
            if (encryptParamKeys != null && (params == null || !params.containsKey("encode-params"))) {
                kop.B(body, url, params, token, wrapTransmissionListener(listener, url, realTraceId), typeAble, tag, realTraceId, encryptParamKeys);
            } else {
                kop.m(body, url, params, token, wrapTransmissionListener(listener, url, realTraceId), typeAble, tag, realTraceId);
            }
        }
    }

    /**
     * 请求上传文件到服务器
     *
     * @param body        Post body数据实体
     * @param url         请求URL
     * @param fileKey     请求参数表中文件参数
     * @param file        待上传文件
     * @param listener    请求回调
     * @param typeAble    返回数据类型
     * @param <B>         body数据实体
     * @param <N>         回调数据实体
     */
    public <B, N> void uploadFile(B body, String url, String fileKey, File file, IHttpListener<N> listener,
                                  Type typeAble, String tag, String traceId) {
        // No URL params.
        uploadFileFull(body, url, null, fileKey, file, listener, typeAble, tag, traceId);
    }

    /**
     * 请求上传文件到服务器（文件路径）
     *
     * @param url      请求URL
     * @param fileKey  请求参数表中文件参数
     * @param filePath 待上传文件
     * @param listener 请求回调
     * @param typeAble 返回数据类型
     */
    public <B, N> void uploadFilePath(B body, String url, String fileKey, String filePath, IHttpListener<N> listener,
                                      Type typeAble, String tag, String traceId) {
        uploadFile(body, url, fileKey, new File(filePath), listener, typeAble, tag, traceId);
    }

    /**
     * 请求上传文件到服务器
     *
     * @param url      请求URL
     * @param params   请求参数
     * @param fileKey  请求参数表中文件参数
     * @param file     待上传文件
     * @param listener 请求回调
     * @param typeAble 返回数据类型
     */
    public <B, N> void uploadFileFull(B body, String url, Map<String, String> params, String fileKey, File file, IHttpListener<N> listener,
                                      Type typeAble, String tag, String traceId) {
        // Uploads apply the same background cancellation before reading the token or location.
        if (null != config
                && null != config.getBackgroundInjector()
                && config.getBackgroundInjector().isAppBackground()) {
            if (null == config.getRequestBlocker() || config.getRequestBlocker().isNeedBlock(url)) {
                notifyRequestCancelled(url, listener);
                return;
            }
        }
        String token = null;
        if (config != null && config.getUserInfoInjector() != null) {
            token = config.getUserInfoInjector().getToken();
        }

        if (null != config && null != config.getLocationInjector()) {
            kop.e(config.getLocationInjector().getLatitude(), config.getLocationInjector().getLongitude());
        }
        String realTraceId = traceId;
        if (TextUtils.isEmpty(traceId)) {
            realTraceId = createTraceId();
        }
        // No check on the file is made here; fileKey and file go straight to kop.p along with body
        // and params.
        kop.p(body, url, params, token, wrapListener(listener, url, realTraceId), typeAble, tag, realTraceId, fileKey, file);
    }

    /**
     * 请求上传文件到服务器（文件路径）
     *
     * @param url      请求URL
     * @param params   请求参数
     * @param fileKey  请求参数表中文件参数
     * @param filePath 待上传文件
     * @param listener 请求回调
     * @param typeAble 返回数据类型
     */
    public <B, N> void uploadFilePathWithParams(B body, String url, Map<String, String> params, String fileKey, String filePath, IHttpListener<N> listener,
                                                Type typeAble, String tag, String traceId) {
        uploadFileFull(body, url, params, fileKey, new File(filePath), listener, typeAble, tag, traceId);
    }

    /**
     * 文件下载
     *
     * @param url      请求URL
     * @param file     文件本地存储位置
     * @param listener 请求回调
     */
    public void downloadFile(String url, File file, IHttpListener<byte[]> listener) {
        // No URL params.
        downloadFileWithParams(url, null, file, listener);
    }

    /**
     * 文件下载（文件路径）
     *
     * @param url       请求URL
     * @param localPath 文件本地存储路径
     * @param listener  请求回调
     */
    public void downloadFilePath(String url, String localPath, IHttpListener<byte[]> listener) {
        downloadFile(url, new File(localPath), listener);
    }

    /**
     * 文件下载
     *
     * @param url      请求URL
     * @param params   请求参数
     * @param file     文件本地存储位置
     * @param listener 请求回调
     */
    public void downloadFileWithParams(String url, Map<String, String> params, File file, IHttpListener<byte[]> listener) {
        // 拦截处理，false:表示不拦截，true：拦截该次请求
        if (null != config
                && null != config.getBackgroundInjector()
                && config.getBackgroundInjector().isAppBackground()) {
            // Blocked downloads also go through notifyRequestCancelled, so they report -999 only
            // when the toggle allows it.
            if (null == config.getRequestBlocker() || config.getRequestBlocker().isNeedBlock(url)) {
                notifyRequestCancelled(url, listener);
                return;
            }
        }
        // Downloads take no caller trace id, so one is always requested from the generator; no
        // token or location is read.
        kop.j(url, params, file, wrapListener(listener, url, createTraceId()));
    }
}
