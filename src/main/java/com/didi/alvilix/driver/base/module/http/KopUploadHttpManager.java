/*
 * Builds one shared client for file uploads and requests on top of KopHttpManager, then exposes
 * thin methods that forward to it. init must run first. It assembles a KopHttpConfig from the init
 * parameters, a remotely configured timeout and several injectors, then creates the manager. It
 * also registers a body-params hook and HummerX http settings. The hook lazily loads a static set
 * of API names from a remote toggle, and for those APIs only it adds device and app fields to the
 * request body.
 */
package com.didi.alvilix.driver.base.module.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.common.TraceIdGenerator;
import com.didi.alvilix.driver.base.module.http.kms.KmsConfig;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.hummerx.HummerX;
import com.didi.hummerx.http.BodyParamsConfig;
import com.didi.hummerx.http.HttpConfig;
import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didi.ph.foundation.http.injector.BackgroundInjector;
import com.didi.ph.foundation.http.injector.RequestBlocker;
import com.didi.ph.foundation.http.manager.KopHttpManager;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KopUploadHttpManager {
    private static final String TAG = "KopUploadHttpManager";
    /**
     * Null until init runs, and each public call checks it, so calls made earlier are dropped and
     * their listener is never reached. Calling init again replaces it.
     */
    private KopHttpManager mKopHttpManager;

    /**
     * 文件上传网关地址
     */
    private static final String GATEWAY_GIFT_KOP_UPLOAD = "https://upload.gateway.example/gateway/upload?";


    private KopUploadHttpManager() {

    }

    /**
     * The JVM initializes SingletonHolder once, on the first call here, so every caller shares one
     * instance without explicit locking.
     */
    public static KopUploadHttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 需要附带风控参数的API集合
    private static Set<String> sNeedAppendRiskParamApis;

    /**
     * The set is loaded only on the first call; afterwards the non-null check returns at once, so
     * later remote changes are not picked up. The empty set is assigned before the lookup, so if
     * the lookup throws, the set stays empty and no API gets the extra params.
     */
    private void prepareNeedAppendRiskParamApis() {
        if (sNeedAppendRiskParamApis != null) {
            return;
        }
        sNeedAppendRiskParamApis = new HashSet<>();
        // 自定义API开关，逗号分隔
        try {
            IToggle toggle = Apollo.o("dj_dirver_kop_add_risk_audit");
            if (toggle.a()) {
                String apis = toggle.c().g("apis", "");
                if (!TextUtils.isEmpty(apis)) {
                    // Entries are split on commas without trimming. For example, "a,b" gives "a"
                    // and "b", but "a, b" gives "a" and " b", and " b" will not match an api named
                    // "b".
                    String[] apiArray = apis.split(",");
                    sNeedAppendRiskParamApis.addAll(Arrays.asList(apiArray));
                }
            }
        } catch (Exception e) {
            PLog.c(TAG, "prepareNeedAppendRiskParamApis error " + e.getMessage());
        }
    }

    public void init(@NonNull Context context, @NonNull HttpInitParam initParam,
                     HttpListenerDelegate.HttpResultListener httpListener) {
        // kop 初始化
        KopHttpConfig.Builder builder = new KopHttpConfig.Builder();
        builder.withUserInfoInjector(initParam.getUserInfoInjector());
        if (EnvProxy.isRelease()) {
            
            // 文件上传网关 正式
            builder.withAppId(GATEWAY_GIFT_KOP_UPLOAD);
        } else {
            // 文件上传网关 其他环境
            builder.withAppId(initParam.getGateway().replace("/gateway?", "/gateway/upload?"));
        }
        builder.withBaseUrl(initParam.getAppKey());
        // The remote value is treated as seconds and falls back to 10 when the toggle or
        // experiment is null; it is then multiplied by 1000, so 10 becomes 10000 ms.
        long timeout = 10;
        IToggle httpTimeOut = Apollo.o("kop_config");
        if (httpTimeOut != null && httpTimeOut.a()) {
            IExperiment experiment = httpTimeOut.c();
            if (experiment != null) {
                timeout = experiment.k("timeout", 10);
            }
        }
        builder.withTimeoutMillis(timeout * 1000);
        builder.withApiHost(initParam.getAppSecret());
        builder.withHttpListener(new HttpListenerDelegate(httpListener));
        builder.withLocationInjector(KmsConfig.getLocationInjector());
        builder.withHeaderInjector(initParam.getHeaderInjector());
        builder.withTraceIdInjector(new TraceIdInjectorImpl());
        IToggle toggle = Apollo.o("kop_log_switch");
        if (toggle.a()) {
            builder.withLogger(KmsConfig.getLoggerInjector());
        }
        // Background state and request blocking are both delegated to KopInterceptor; the same two
        // hooks are registered again with HummerX below, so both stacks decide alike.
        builder.withBackgroundInjector(new BackgroundInjector() {
            @Override
            public boolean isAppBackground() {
                return KopInterceptor.isAppBackground();
            }
        });
        builder.withRequestBlocker(new RequestBlocker() {
            @Override
            public boolean isNeedBlock(String url) {
                return KopInterceptor.onInterceptRequest(url);
            }
        });
        // Given an api name, the hook returns null for any api outside the configured set, and a
        // fresh map of five device and app fields for any api inside it.
        BodyParamsConfig.getInstance().initParamsInjector(new BodyParamsConfig.BodyParamsGetter() {
            @Override
            public Map<String, Object> getBodyParams(String api) {
                prepareNeedAppendRiskParamApis();
                if (sNeedAppendRiskParamApis.contains(api)) {
                    PLog.a(TAG, "Append body params for api = " + api);
                    Map<String, Object> params = new HashMap<>();
                    params.put("djImei", WsgSecInfo.B());
                    // 网络状态
                    params.put("djNetType", WsgSecInfo.h0(BaseApplication.getApplication()));
                    params.put("djAppId", String.valueOf(LogicProxy.getAppId()));
                    params.put("djAccKeyId", String.valueOf(LogicProxy.getAccessKeyId()));
                    // 司机端区分渠道字段
                    params.put("djSource", LogicProxy.getSource());
                    return params;
                }
                return null;
            }
        });

        // kms相关设置
        Map<String, List<String>> headers = KmsConfig.getSecretKeys();
        if (headers != null && !headers.isEmpty()) {
            builder.withExtraHeaders(headers);
        }
        // The config is fixed once built, so every builder call, including the injectors above,
        // must come before this line.
        KopHttpConfig config = builder.build();
        mKopHttpManager = new KopHttpManager(context, config);
        // hummerX init http
        HummerX.initHttp(new HttpConfig.Builder().setBackgroundInjector(new BackgroundInjector() {
            @Override
            public boolean isAppBackground() {
                return KopInterceptor.isAppBackground();
            }
        }).setRequestBlocker(new RequestBlocker() {
            @Override
            public boolean isNeedBlock(String url) {
                return KopInterceptor.onInterceptRequest(url);
            }
        }).builder());
    }

    public void upload(String api, String filePath, IHttpListener listener) {
        upload(api, new File(filePath), listener);
    }

    /**
     * Also reached by the String overload, which wraps the path in a File without checking that it
     * exists.
     */
    public void upload(String api, File file, IHttpListener listener) {
        if (mKopHttpManager != null) {
            mKopHttpManager.downloadFile(api, file, listener);
        }
    }

    public <N> void download(String methodName, IHttpListener<N> listener, Type clazz, String tag) {
        if (mKopHttpManager != null) {
            mKopHttpManager.sendRequest(methodName, listener, clazz, tag);
        }
    }

    /**
     * A new trace id is generated for each call and passed directly to the upload, separately from
     * the TraceIdInjectorImpl set on the config.
     */
    public <R, N> void addMultiRequestToQueue(R bodyObj, String methodName, IHttpListener<N> listener, Type requestClass, File file, String fileParam, String fileName, String tag) {
        if (mKopHttpManager != null) {
            mKopHttpManager.uploadFile(bodyObj, methodName, fileParam, file, listener, requestClass, tag, TraceIdGenerator.generateTraceId());
        }
    }

    public <B, N> void post(B bodyObj, String methodName, IHttpListener<N> listener, Type requestClass, String tag) {
        if (mKopHttpManager != null) {
            mKopHttpManager.sendBodyRequest(bodyObj, methodName, listener, requestClass, tag);
        }
    }

    public static class SingletonHolder {
        private static final KopUploadHttpManager INSTANCE = new KopUploadHttpManager();

        private SingletonHolder() {
        }
    }
}
