/*
 * Sets up a lazily created shared KopHttpManager for the driver back-end namespace and forwards
 * upload, request and body-post calls to it. init builds the config from the init parameters, a
 * remotely configured timeout, a live location source, an optional logger bridge and
 * KopInterceptor hooks. It then hands the same config to HummerX under NAME_SPACE and registers
 * HummerX http settings. Every forwarding method does nothing until init has created the manager.
 */
package com.didi.alvilix.driver.base.module.http;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.hummerx.HummerX;
import com.didi.hummerx.http.HttpConfig;
import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didi.ph.foundation.http.injector.BackgroundInjector;
import com.didi.ph.foundation.http.injector.LocationInjector;
import com.didi.ph.foundation.http.injector.RequestBlocker;
import com.didi.ph.foundation.http.manager.KopHttpManager;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.LogUtil;

import java.io.File;
import java.lang.reflect.Type;

public class NewDoMainHttpManager {
    /**
     * Constant
     */
    private static final String TAG = "NewDoMainHttpManager";
    private KopHttpManager mKopHttpManager;
    /**
     * volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly constructed instance.
     */
    private static volatile NewDoMainHttpManager instance;
    private static final long HTTP_TIMEOUT = (long) 30 * 1000;
    // KOP NAME_SPACE
    private static final String NAME_SPACE = "DIDI_DRIVER_BACK";

    private static final String HEADER_TRACE_ID = "didi-header-rid";

    private NewDoMainHttpManager() {

    }

    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static NewDoMainHttpManager getInstance() {
        if (instance == null) {
            synchronized (NewDoMainHttpManager.class) {
                if (instance == null) {
                    instance = new NewDoMainHttpManager();
                }
            }
        }
        return instance;
    }

    public void init(@NonNull Context context, @NonNull HttpInitParam initParam,
                     HttpListenerDelegate.HttpResultListener httpListener) {
        // kop 初始化
        KopHttpConfig.Builder builder = new KopHttpConfig.Builder();
        builder.withUserInfoInjector(initParam.getUserInfoInjector());

        builder.withAppId(initParam.getGateway());
        builder.withBaseUrl(initParam.getAppKey());
        // The timeout comes from remote config in seconds, with 10 as the fallback, so a value of
        // 15 yields 15000 ms.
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
        // Each coordinate queries DDLocationManager separately, so latitude and longitude may come
        // from different fixes; with no current location, both report 0.
        builder.withLocationInjector(new LocationInjector() {
            @Override
            public double getLatitude() {
                DDLatLng location =
                        DDLocationManager.getInstance().getCurrentLocation();
                return null != location ? location.lat : 0;
            }

            @Override
            public double getLongitude() {
                DDLatLng location =
                        DDLocationManager.getInstance().getCurrentLocation();
                return null != location ? location.lng : 0;
            }
        });
        builder.withHeaderInjector(initParam.getHeaderInjector());
        builder.withTraceIdInjector(new TraceIdInjectorImpl());
        IToggle toggle = Apollo.o("kop_log_switch");
        if (toggle.a()) {
            // Bridges the library's logger to PLog only when the log toggle is on; wtf is routed
            // to the same PLog method as w.
            builder.withLogger(new LogUtil.ILogger() {
                @Override
                public void d(String tag, String log) {
                    PLog.a(tag, log);
                }

                @Override
                public void e(String tag, String log) {
                    PLog.c(tag, log);
                }

                @Override
                public void i(String tag, String log) {
                    PLog.j(tag, log);
                }

                @Override
                public void v(String tag, String log) {
                    PLog.r(tag, log);
                }

                @Override
                public void w(String tag, String log) {
                    PLog.t(tag, log);
                }

                @Override
                public void wtf(String tag, String log) {
                    PLog.t(tag, log);
                }

                // Error entries that carry an exception are dropped when the message contains one
                // of three fixed phrases about failing to get the IMEI, IMSI or phone number. Null
                // or empty messages skip these checks and are still logged.
                @Override
                public void e(String tag, String log, Exception e) {
                    if (!TextUtils.isEmpty(log) && log.contains("GET IMEI FAILED")) {
                        return;
                    }

                    if (!TextUtils.isEmpty(log) && log.contains("GET IMSI FAILED")) {
                        return;
                    }

                    if (!TextUtils.isEmpty(log) && log.contains("GET PHONE NUMBER FAILED.")) {
                        return;
                    }
                    PLog.f(tag, log, e);
                }
            });
        }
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
        // The built config is used both for the local manager and for HummerX.initKop, so both
        // share the same injectors and timeout.
        KopHttpConfig config = builder.build();
        mKopHttpManager = new KopHttpManager(context, config);
        // hummerx 相关初始化
        HummerX.initKop(context, NAME_SPACE, config);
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

    /**
     * Wraps the path in a File without checking that it exists, then takes the same route as the
     * File overload.
     */
    public void upload(String api, String filePath, IHttpListener listener) {
        upload(api, new File(filePath), listener);
    }

    /**
     * Calls made before init return silently, and the listener is never called.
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

    public <B, N> void post(B bodyObj, String methodName, IHttpListener<N> listener, Type requestClass, String tag) {
        if (mKopHttpManager != null) {
            mKopHttpManager.sendBodyRequest(bodyObj, methodName, listener, requestClass, tag);
        }
    }
}
