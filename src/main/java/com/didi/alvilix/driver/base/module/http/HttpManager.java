/*
 * A process-wide singleton that configures the KOP HTTP stack and forwards request calls to it.
 * init must run first. It builds a KopHttpConfig from HttpInitParam, Apollo toggles and KmsConfig,
 * creates the KopHttpManager, registers the same config with HummerX, and sets up the
 * static-domain switch. It also installs HummerX's HTTP background and blocking hooks. Until init
 * has run, the forwarding methods do nothing. A body-params getter adds extra fields only for apis
 * in a remotely configured list that is loaded on first use.
 */
package com.didi.alvilix.driver.base.module.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.common.TraceIdGenerator;
import com.didi.alvilix.driver.base.module.http.kms.KmsConfig;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.CommonOKHttpHelper;
import com.didi.hummerx.HummerX;
import com.didi.hummerx.http.BodyParamsConfig;
import com.didi.hummerx.http.HttpConfig;
import com.didi.hummerx.http.StaticDomainConfig;
import com.didi.hummerx.http.StaticDomainSwitch;
import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didi.ph.foundation.http.injector.BackgroundInjector;
import com.didi.ph.foundation.http.injector.RequestBlocker;
import com.didi.ph.foundation.http.manager.KopHttpManager;
import com.didi.ph.foundation.log.PLog;
import com.didi.ph.foundation.service.callback.HttpCallback;
import com.didi.ph.foundation.service.callback.HttpResponse;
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

public class HttpManager {

    private static final long HTTP_TIMEOUT = 30 * 1000;
    private static final String STATIC_KOP_HTTPS_URL = "https://static.gateway.example:443/gateway?";
    private static final String TAG = "HttpManager";
    private static final String HEADER_TRACE_ID = "didi-header-rid";
    /**
     * Null until the first getBodyParams call. It is then filled once and never reloaded, because
     * prepareNeedAppendRiskParamApis builds it only while it is null.
     */
    private static Set<String> sNeedAppendRiskParamApis=null;
    /**
     * volatile makes the double-checked locking in getInstance hand a fully built instance to
     * threads that skip the lock.
     */
    private static volatile HttpManager instance;
    /**
     * Set only by init. Each forwarding method drops its call without notice while this is null.
     */
    private KopHttpManager mKopHttpManager;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so concurrent first calls build the set once. The set is assigned before the
     * lookup, so if the lookup throws, the set stays empty and is never retried.
     */
    private synchronized void prepareNeedAppendRiskParamApis(){
        if(sNeedAppendRiskParamApis==null) {
            sNeedAppendRiskParamApis=new HashSet<String>();

            try {
                IToggle toggle = Apollo.o("dj_dirver_kop_add_risk_audit");
                if (toggle.a()) {
                    IExperiment experiment = toggle.c();

                    // Split on commas with no trimming. "a.b,c.d" gives {"a.b","c.d"}, but "a.b,
                    // c.d" stores " c.d" with its leading space, which matches no url exactly.
                    String apis = experiment.g("apis", "");

                    if (!TextUtils.isEmpty(apis)) {
                        String[] apiArray = apis.split(",");
                        sNeedAppendRiskParamApis.addAll(Arrays.asList(apiArray));
                    }
                }
            }catch (Exception e){
                PLog.error(TAG,"prepareNeedAppendRiskParamApis error " + e.getMessage());
            }
        }
    }

    public <R, N> void addMultiRequestToQueue(R body, String api, IHttpListener<N> listener, Type type, File file, String partName, String traceId, String requestMethod) {
        if (mKopHttpManager != null) {
            mKopHttpManager.uploadFile(body, api, partName, file, listener, type, requestMethod, TraceIdGenerator.generateTraceId());
        }
    }

    public <N> void download(String url, IHttpListener<N> listener, Type type, String traceId) {
        if (mKopHttpManager != null) {
            mKopHttpManager.sendRequest(url, listener, type, traceId);
        }
    }

    public void init(@NonNull Context context, @NonNull HttpInitParam httpInitParam, HttpListenerDelegate.HttpResultListener httpResultListener) {
        KopHttpConfig.Builder builder = new KopHttpConfig.Builder();
        builder.withUserInfoInjector(httpInitParam.getUserInfoInjector());
        builder.withAppId(httpInitParam.getGateway());
        builder.withBaseUrl(httpInitParam.getAppKey());
        IToggle toggle = Apollo.o("kop_config");
        // In seconds. The default is 10; when the kop_config toggle's a() returns true and it has
        // an experiment, its "timeout" replaces it. For example, 15 becomes 15000 ms below.
        long timeOut = 10;
        if (toggle != null) {
            if (toggle.a()) {
                IExperiment experiment = toggle.c();
                if (experiment != null) {
                    timeOut = experiment.k("timeout", 10);
                }
            }
        }
        builder.withTimeoutMillis(timeOut * 1000);
        builder.withApiHost(httpInitParam.getAppSecret());
        // Every request listener gets wrapped by this delegate. httpResultListener may be null.
        builder.withHttpListener(new HttpListenerDelegate(httpResultListener));
        builder.withLocationInjector(KmsConfig.getLocationInjector());
        builder.withHeaderInjector(httpInitParam.getHeaderInjector());
        builder.withTraceIdInjector(new TraceIdInjectorImpl());
        // Checked once, at init, so the logger is attached or not for the config built here.
        if (Apollo.o("kop_log_switch").a()) {
            builder.withLogger(KmsConfig.getLoggerInjector());
        }
        // Both hooks call KopInterceptor on each use, so its current rules apply per request
        // rather than being fixed at init.
        builder.withBackgroundInjector(new BackgroundInjector() {
            @Override
            public boolean isAppBackground() {
                return KopInterceptor.isAppBackground();
            }
        });
        builder.withRequestBlocker(new RequestBlocker() {
            @Override
            public boolean isNeedBlock(String api) {
                return KopInterceptor.onInterceptRequest(api);
            }
        });

        BodyParamsConfig.getInstance().initParamsInjector(new BodyParamsConfig.BodyParamsGetter() {
            @Override
            public Map<String, Object> getBodyParams(String url) {

                // The list loads here, on the first request that asks for body params, not during
                // init.
                prepareNeedAppendRiskParamApis();

                // Exact match: the url must equal a listed entry. Any other url gets null, meaning
                // no extra params.
                if(sNeedAppendRiskParamApis.contains(url)){

                    PLog.debug(TAG,"Append body params for api = " + url);

                    Map<String, Object> param = new HashMap<>();
                    param.put("djImei",WsgSecInfo.B());
                    param.put("djNetType",WsgSecInfo.h0(BaseApplication.getApplication()));
                    param.put("djAppId",String.valueOf(LogicProxy.getAppId2()));
                    param.put("djAccKeyId", String.valueOf(LogicProxy.getAccessKeyId2()));
                    param.put("djSource",LogicProxy.getSource());
                    return param;
                }
                return null;
            }
        });

        Map<String, List<String>> secretKeys = KmsConfig.getSecretKeys();
        // Extra headers are added only when KmsConfig returns at least one entry.
        if (secretKeys != null && !secretKeys.isEmpty()) {
            builder.withExtraHeaders(secretKeys);
        }
        KopHttpConfig config = builder.build();
        mKopHttpManager = new KopHttpManager(context, config);
        // The same config goes to HummerX under the default namespace, so its requests share
        // settings with mKopHttpManager.
        HummerX.initKop(context, "_HUMMER_SDK_NAMESPACE_DEFAULT_", config);
        boolean isOnline = EnvProxy.isOnlineEnv();
        // Only in the online environment, and only with a loaded static domain config, is a second
        // config registered. It is copied from the main one with the static gateway URL and the
        // domain config's own timeout. Every other case initialises the switch with null and
        // false.
        if (isOnline) {
            StaticDomainConfig domainConfig = StaticDomainConfig.loadDriverStaticDomainConfig();
            if (domainConfig != null) {
                KopHttpConfig kopHttpConfig = config.toBuilder().withAppId(STATIC_KOP_HTTPS_URL)
                        .withTimeoutMillis(domainConfig.getTimeout()).build();
                HummerX.initStaticKop(context, "_HUMMER_SDK_NAMESPACE_DEFAULT_", kopHttpConfig);
                StaticDomainSwitch.getInstance().init(domainConfig, true);
            } else {
                StaticDomainSwitch.getInstance().init(null, false);
            }
        } else {
            StaticDomainSwitch.getInstance().init(null, false);
        }

        HttpConfig httpConfig = new HttpConfig.Builder().setBackgroundInjector(new BackgroundInjector() {
            @Override
            public boolean isAppBackground() {
                return KopInterceptor.isAppBackground();
            }
        }).setRequestBlocker(new RequestBlocker() {
            @Override
            public boolean isNeedBlock(String api) {
                return KopInterceptor.onInterceptRequest(api);
            }
        }).builder();
        HummerX.initHttp(httpConfig);

    }

    public <B, N> void post(B bodyData, String url, IHttpListener<N> listener, Type type, String traceId) {
        if (mKopHttpManager != null) {
            mKopHttpManager.sendBodyRequest(bodyData, url, listener, type, traceId);
        }
    }

    public void upload(String url, String path, IHttpListener listener) {
        upload(url, new File(path), listener);
    }

    public void upload(String url, File file, IHttpListener listener) {
        if (mKopHttpManager != null) {
            mKopHttpManager.downloadFile(url, file, listener);
        }
    }

    /**
     * A plain GET whose JSON answer is read as the given class. The callback hears it on the main
     * thread; the response holds no data when the request failed or its answer could not be read.
     */
    public static <T> void httpClientGetRequest(String url, final HttpCallback<T> callback, Class<T> clazz) {
        // Bound to the main looper, so both callbacks reach the caller on the main thread whatever
        // thread the helper answers on.
        final Handler main = new Handler(Looper.getMainLooper());
        CommonOKHttpHelper.getInstance().get(url, clazz, new CommonOKHttpHelper.ResultCallback<T>() {
            @Override
            public void responseFailure(String msg) {
                PLog.warn(TAG, "GET " + url + " failed: " + msg);
                main.post(() -> callback.onResult(new HttpResponse<>()));
            }

            @Override
            public void responseSuccess(T result) {
                HttpResponse<T> response = new HttpResponse<>();
                response.data = result;
                main.post(() -> callback.onResult(response));
            }
        });
    }
}
