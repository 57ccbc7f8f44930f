/*
 * Wraps one configured KOP client and offers post, download and file-upload calls on it. The
 * constructor turns the optional injectors in a KopHttpConfig into the getter objects and builder
 * values the client takes. Each public request first passes a background gate. Depending on the
 * call, it then fills in a token, location and trace id, wraps the listener through the optional
 * delegate and hands everything to the client. Post can also rewrite listed parameters through
 * CipherUtils before sending.
 */
package com.didi.hummerx.kop.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hummerx.kop.manager.config.KopHttpConfig;
import com.didi.ph.foundation.http.injector.UserInfoInjector;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.IKop;
import com.didichuxing.kop.KopClient;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.CipherUtils;
import com.didichuxing.kop.utils.LogUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KopHttpManager {

    private static final String TAG = "KopHttpManager";
    /**
     * Default timeout of 30000, used whenever the config's timeout is zero or negative.
     */
    private static final long HTTP_TIMEOUT = 30 * 1000L;

    /**
     * Built once in the constructor; every request method is routed through it.
     */
    private IKop kopClient;
    /**
     * Held for per-request lookups of injectors, the blocker, secret keys and the listener
     * delegate.
     */
    private KopHttpConfig kopConfig;

    /**
     * The config is read once here for the builder values. The anonymous getters keep the config
     * and query its injectors again on each call, so the injectors' later answers still apply.
     */
    public KopHttpManager(@NonNull Context context, @NonNull final KopHttpConfig config) {
        kopConfig = config;
        UserInfoInjector userInfoInjector = config.getUserInfoInjector();
        KopClient.ParamsGetter paramsGetter = null;
        // A params getter is created only when a user-info or param injector is set; with neither,
        // null goes to the builder.
        if (userInfoInjector != null || config.getParamInjector() != null) {
            paramsGetter = new KopClient.ParamsGetter() {
                @Override
                public Map<String, String> getExtParamsForSign(String content) {
                    // Returns null when no param injector exists, which is the case when only a
                    // user-info injector was configured.
                    Map<String, String> sysParams = null;
                    if (config.getParamInjector() != null) {
                        sysParams = config.getParamInjector().getBaseParams(content);
                    }
                    return sysParams;
                }

                @Override
                public String getUid() {
                    // Without a user-info injector the uid is the empty string; otherwise it is
                    // the user id converted with String.valueOf.
                    if (config.getUserInfoInjector() == null) {
                        return "";
                    }
                    return String.valueOf(config.getUserInfoInjector().getUserId());
                }

                @Override
                public int getUserRole() {
                    // -1 is returned as the role when no user-info injector is set.
                    if (config.getUserInfoInjector() == null) {
                        return -1;
                    }
                    return config.getUserInfoInjector().getUserRole();
                }
            };
        }
        KopClient.HeaderGetter headerGetter = null;
        // The header getter exists only when a header injector is set, and it asks that injector
        // for headers each time it is called.
        if (config.getHeaderInjector() != null) {
            headerGetter = new KopClient.HeaderGetter() {
                @Override
                public Map<String, String> getHeaders() {
                    return config.getHeaderInjector().getHeaders();
                }
            };
        }

        // The logger is handed to LogUtil only when one is configured; otherwise LogUtil is left
        // untouched.
        if (config.getLoggerInjector() != null) {
            LogUtil.e(config.getLoggerInjector());
        }

        // Example: a config timeout of 0 keeps 30000, while 5000 replaces it with 5000.
        long timeout = HTTP_TIMEOUT;
        if (config.getTimeout() > 0) {
            timeout = config.getTimeout();
        }
        // Config values go to the builder in this fixed order, with the scheme "https" first;
        // either getter may be null here.
        kopClient = new KopClient.Builder(context)
                .i("https")
                .h(paramsGetter)
                .e(headerGetter)
                .n(timeout)
                .d(config.getGateway())
                .b(config.getAppKey())
                .c(config.getAppSecret())
                .g(config.getLanguage())
                .o(config.getTtid())
                .l(config.getSsoAppId())
                .m(config.getSubAuthType())
                .f(config.getKopSignVersion())
                .a();
    }

    /**
     * Called when a request is blocked in the background. The listener gets a failure with code
     * -999 for the url only when the Apollo toggle passes its check and its "switch" value, read
     * with a default of 0, is above 0. Otherwise, or when the listener is null, nothing is called
     * back and the request is simply dropped.
     */
    private <T> void cancelRequestForBackground(String url, IHttpListener<T> listener) {
        IToggle toggle = Apollo.o("dj_kop_background_interception_callback");
        if (toggle.a()) {
            if (toggle.c().b("switch", 0).intValue() > 0) {
                if (listener != null) {
                    ErrorBean<T> errorBean = new ErrorBean<>(url, -999, "请求已取消");
                    listener.onHttpFailure(errorBean);
                }
            }
        }
    }

    /**
     * When a delegate is configured, returns the listener it builds from the callback, url and
     * trace id; otherwise returns the callback itself.
     */
    private <N> IHttpListener<N> getRealCallback(IHttpListener<N> callback,
                                                 String url,
                                                 String traceId) {
        IHttpListener<N> listener = callback;
        if (kopConfig != null && kopConfig.getHttpListenerDelegate() != null) {
            listener = kopConfig.getHttpListenerDelegate()
                    .createHttpListener(callback, url, traceId);
        }
        return listener;
    }

    /**
     * Null unless a trace-id injector is set; the injector is asked for a new id on each call.
     */
    private String getTraceId() {
        String traceId = null;
        if (kopConfig != null && kopConfig.getTraceIdInjector() != null) {
            traceId = kopConfig.getTraceIdInjector().generateTraceId();
        }
        return traceId;
    }

    /**
     * -1 without a user-info injector; post passes its string form as the first argument to
     * CipherUtils.c when it rewrites secret parameters.
     */
    private long getUid() {
        long uid = -1;
        if (kopConfig != null && kopConfig.getUserInfoInjector() != null) {
            uid = kopConfig.getUserInfoInjector().getUserId();
        }
        return uid;
    }

    /**
     * KOP服务器下载文件，下载到内存保存
     *
     * @param url      接口
     * @param callback 下载文件回调
     * @param type     解析文件类型
     * @param <N>      接口返回内容
     *                 N:file/byte[]/bitmap/string/android.support.annotation
     */
    public <N> void download(String url,
                             IHttpListener<N> callback,
                             Type type,
                             String bizType) {
        // Passes a null trace id, so the full overload generates one through getTraceId.
        download(url, callback, type, bizType, null);
    }

    /**
     * KOP服务器方式调用
     *
     * @param param    请求参数
     * @param url      接口
     * @param callback 回调
     * @param clazz    返回类型的class ，若没有则null
     * @param bizType  serviceName
     * @param <B>      request对象
     * @param <N>      response对象
     */
    public <B, N> void post(B param,
                            String url,
                            IHttpListener<N> callback,
                            Type clazz,
                            String bizType) {
        // Passes a null trace id, so the full overload generates one through getTraceId.
        post(param, url, callback, clazz, bizType, null);
    }

    /**
     * KOP服务器上传文件
     *
     * @param param    请求参数
     * @param url      接口
     * @param name     文件名称
     * @param filePath 上传文件的路径
     * @param callback 回调
     * @param clazz    返回类型的class ，若没有则null
     * @param bizType  serviceName
     * @param traceId  链路id
     * @param <B>      request对象
     * @param <N>      response对象
     */
    public <B, N> void upload(B param,
                              String url,
                              String name,
                              String filePath,
                              IHttpListener<N> callback,
                              Type clazz,
                              String bizType,
                              String traceId) {
        // Only wraps the path in a File; the caller's trace id is kept and is replaced only if
        // empty.
        upload(param, url, name, new File(filePath), callback, clazz, bizType, traceId);
    }

    /**
     * KOP服务器下载文件，下载到内存保存
     *
     * @param url      接口
     * @param callback 下载文件回调
     * @param type     解析文件类型
     * @param traceId  链路id
     * @param <N>      接口返回内容
     *                 N:file/byte[]/bitmap/string/android.support.annotation
     */
    public <N> void download(String url,
                             IHttpListener<N> callback,
                             Type type,
                             String bizType,
                             String traceId) {
        // Background gate: while the app reports being in the background, the request is stopped
        // when no blocker is configured or the blocker flags this url. Example: in the background
        // with no blocker, every request stops; with a blocker that returns false, the request
        // goes through.
        if (kopConfig != null
                && kopConfig.getBackgroundInjector() != null
                && kopConfig.getBackgroundInjector().isAppBackground()) {
            if (kopConfig.getRequestBlocker() == null
                    || kopConfig.getRequestBlocker().isNeedBlock(url)) {
                cancelRequestForBackground(url, callback);
                return;
            }
        }
        // TextUtils.isEmpty covers both null and "". The generated id may itself be null when no
        // injector is set.
        if (TextUtils.isEmpty(traceId)) {
            traceId = getTraceId();
        }
        // Downloads send no parameters and no token, and pass no location to the client.
        kopClient.h(null, url, null, getRealCallback(callback, url, traceId), type, bizType, traceId);
    }


    /**
     * KOP服务器方式调用
     *
     * @param param    请求参数
     * @param url      接口
     * @param callback 回调
     * @param clazz    返回类型的class ，若没有则null
     * @param bizType  serviceName
     * @param traceId  链路id
     * @param <B>      request对象
     * @param <N>      response对象
     */
    public <B, N> void post(B param,
                            String url,
                            IHttpListener<N> callback,
                            Type clazz,
                            String bizType,
                            String traceId) {
        // Same background gate as download; a blocked call returns before any token, location or
        // trace-id work.
        if (kopConfig != null
                && kopConfig.getBackgroundInjector() != null
                && kopConfig.getBackgroundInjector().isAppBackground()) {
            if (kopConfig.getRequestBlocker() == null
                    || kopConfig.getRequestBlocker().isNeedBlock(url)) {
                cancelRequestForBackground(url, callback);
                return;
            }
        }
        // The token stays null without a user-info injector.
        String token = null;
        if (kopConfig != null && kopConfig.getUserInfoInjector() != null) {
            token = kopConfig.getUserInfoInjector().getToken();
        }
        // Latitude and longitude are handed to the client on every post while a location injector
        // exists.
        if (kopConfig != null && kopConfig.getLocationInjector() != null) {
            kopClient.e(kopConfig.getLocationInjector().getLatitude(),
                    kopConfig.getLocationInjector().getLongitude());
        }
        if (TextUtils.isEmpty(traceId)) {
            traceId = getTraceId();
        }
        try {
            // Secret-key handling applies only to Map parameters whose url is a key in the
            // secretKeys map. Other parameters, and urls that are not listed, fall through to the
            // plain call at the end.
            if (param instanceof Map) {
                Map paramMap = (Map) param;
                Map<String, List<String>> secretKeys = kopConfig.getSecretKeys();
                boolean matchSecretKey = secretKeys != null && secretKeys.containsKey(url);
                if (matchSecretKey) {
                    List<String> keys = secretKeys.get(url);
                    // Each parameter named in the url's list is replaced in the caller's own map
                    // by the CipherUtils.c result; if that call throws or returns empty, the plain
                    // value stays. Example: the list ["phone"] with params {phone=123, city=1}
                    // rewrites only phone.
                    for (String key : (Set<String>) paramMap.keySet()) {
                        if (keys.contains(key)) {
                            // handle secret key
                            String encrypt = null;
                            try {
                                encrypt = CipherUtils.c(String.valueOf(getUid()), String.valueOf(paramMap.get(key)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(encrypt)) {
                                paramMap.put(key, encrypt);
                            }
                        }
                    }
                    // The secret path sends through kopClient.n with the key list and then
                    // returns, so the plain call below does not also run.
                    kopClient.n(paramMap, url, token, getRealCallback(callback, url, traceId), clazz, bizType, traceId, keys);
                    return;
                }
            }
        } catch (Exception e) {
            // fall back to the plain request below
        }
        kopClient.h(param, url, token, getRealCallback(callback, url, traceId), clazz, bizType, traceId);
    }


    /**
     * KOP服务器上传文件
     *
     * @param param    请求参数
     * @param url      接口
     * @param name     文件名称
     * @param file     对应文件
     * @param callback 回调
     * @param clazz    返回类型的class ，若没有则null
     * @param bizType  serviceName
     * @param traceId  链路id
     * @param <B>      request对象
     * @param <N>      response对象
     */
    public <B, N> void upload(B param,
                              String url,
                              String name,
                              File file,
                              IHttpListener<N> callback,
                              Type clazz,
                              String bizType,
                              String traceId) {
        // Same background gate as the other requests; a blocked upload returns before a token or
        // trace id is looked up.
        if (kopConfig != null
                && kopConfig.getBackgroundInjector() != null
                && kopConfig.getBackgroundInjector().isAppBackground()) {
            if (kopConfig.getRequestBlocker() == null
                    || kopConfig.getRequestBlocker().isNeedBlock(url)) {
                cancelRequestForBackground(url, callback);
                return;
            }
        }
        String token = null;
        if (kopConfig != null && kopConfig.getUserInfoInjector() != null) {
            token = kopConfig.getUserInfoInjector().getToken();
        }
        if (kopConfig != null && kopConfig.getLocationInjector() != null) {
            kopClient.e(kopConfig.getLocationInjector().getLatitude(),
                    kopConfig.getLocationInjector().getLongitude());
        }
        if (TextUtils.isEmpty(traceId)) {
            traceId = getTraceId();
        }
        // The file name and File are passed along with the usual param, token and trace id.
        kopClient.d(param, url, token, getRealCallback(callback, url, traceId), clazz, bizType, traceId, name, file);
    }

    /**
     * 静态文件上传
     *
     * @param url      接口
     * @param file     上传文件的路径
     * @param callback 回调
     */
    public void upload(String url,
                       String file,
                       IHttpListener<byte[]> callback) {
        // Converts the path to a File and delegates.
        upload(url, new File(file), callback);
    }

    /**
     * 静态文件上传
     *
     * @param url      接口
     * @param file     对应文件
     * @param callback 回调
     */
    public void upload(String url,
                       File file,
                       IHttpListener<byte[]> callback) {
        // Background gate as above; a blocked upload can report back only through
        // cancelRequestForBackground.
        if (kopConfig != null
                && kopConfig.getBackgroundInjector() != null
                && kopConfig.getBackgroundInjector().isAppBackground()) {
            if (kopConfig.getRequestBlocker() == null
                    || kopConfig.getRequestBlocker().isNeedBlock(url)) {
                cancelRequestForBackground(url, callback);
                return;
            }
        }
        // This upload sends no token or location and always generates its trace id with
        // getTraceId.
        kopClient.v(url, file, getRealCallback(callback, url, getTraceId()));
    }

}
