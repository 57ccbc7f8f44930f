/*
 * Builds the KopHttpConfig used by the Honey HTTP path from HttpInitParamHoney. The config holds
 * the remote timeout toggle, the HoneyHttpListenerDelegate wrapper, live location, generated trace
 * ids, an optional PLog logger and the KopInterceptor hooks. Unlike HttpManager.init, it only
 * returns the config and registers nothing, leaving the caller to install it. The KopHttpConfig
 * here comes from the hummerx package, a different class from the one HttpManager builds.
 */
package com.didi.alvilix.driver.base.module.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.alvilix.driver.base.common.TraceIdGenerator;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.hummerx.kop.manager.config.KopHttpConfig;
import com.didi.ph.foundation.http.injector.BackgroundInjector;
import com.didi.ph.foundation.http.injector.LocationInjector;
import com.didi.ph.foundation.http.injector.RequestBlocker;
import com.didi.ph.foundation.http.injector.TraceIdInjector;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.kop.utils.LogUtil;

public class KopHttpConfigHelper {
    /**
     * Each call builds a fresh config and reads both toggles at that moment, so toggle changes
     * only show up in configs built afterwards.
     */
    public static KopHttpConfig getHoneyKopConfig(@NonNull HttpInitParamHoney httpInitParam, HoneyHttpListenerDelegate.HttpResultListener httpResultListener) {
        KopHttpConfig.Builder builder = new KopHttpConfig.Builder();
        builder.setUserInfoInjector(httpInitParam.getUserInfoInjector());
        builder.setGateway(httpInitParam.getGateway());
        builder.setAppKey(httpInitParam.getAppKey());
        IToggle toggle = Apollo.o("kop_config");
        // In seconds, default 10. For example, a "timeout" of 20 from the experiment gives
        // setTimeout(20000).
        long timeOut = 10;
        if (toggle != null) {
            if (toggle.a()) {
                IExperiment experiment = toggle.c();
                if (experiment != null) {
                    timeOut = experiment.k("timeout", 10);
                }
            }
        }
        builder.setTimeout(timeOut * 1000);
        builder.setAppSecret(httpInitParam.getAppSecret());
        builder.setHttpListenerDelegate(new HoneyHttpListenerDelegate(httpResultListener));
        // Location is read per call, not cached. With no current fix, both getters return 0.0
        // instead of failing.
        builder.setLocationInjector(new LocationInjector() {
            @Override
            public double getLatitude() {
                // Latitude and longitude are fetched separately, so they can come from two
                // different fixes if the location changes between the two calls.
                DDLatLng latLng = DDLocationManager.getInstance().getCurrentLocation();
                if (latLng != null) {
                    return latLng.lat;
                }
                return 0.0;
            }

            @Override
            public double getLongitude() {
                DDLatLng latLng = DDLocationManager.getInstance().getCurrentLocation();
                if (latLng != null) {
                    return latLng.lng;
                }
                return 0.0;
            }
        });
        builder.setHeaderInjector(httpInitParam.getHeaderInjector());
        // Each call asks TraceIdGenerator for a new id.
        builder.setTraceIdInjector(new TraceIdInjector() {
            @Override
            public String generateTraceId() {
                return TraceIdGenerator.generateTraceId();
            }
        });
        // The logger is attached only when this toggle's a() returns true while the config is
        // being built.
        if (Apollo.o("kop_log_switch").a()) {
            builder.setLoggerInjector(new LogUtil.ILogger() {
                @Override
                public void d(String tag, String msg) {
                    PLog.debug(tag, msg);
                }

                @Override
                public void e(String tag, String msg) {
                    PLog.error(tag, msg);
                }

                @Override
                public void i(String tag, String msg) {
                    PLog.info(tag, msg);
                }

                @Override
                public void v(String tag, String msg) {
                    PLog.verbose(tag, msg);
                }

                @Override
                public void w(String tag, String msg) {
                    PLog.warn(tag, msg);
                }

                @Override
                public void wtf(String tag, String msg) {
                    // Routed to warn level, like w, not to error.
                    PLog.warn(tag, msg);
                }

                @Override
                public void e(String tag, String msg, Exception e) {
                    // Messages containing any of these three texts are dropped without logging.
                    // Everything else, including a null or empty msg, is logged with its stack
                    // trace.
                    if (!TextUtils.isEmpty(msg) && msg.contains("GET IMEI FAILED")) {
                        return;
                    }

                    if (!TextUtils.isEmpty(msg) && msg.contains("GET IMSI FAILED")) {
                        return;
                    }

                    if (!TextUtils.isEmpty(msg) && msg.contains("GET PHONE NUMBER FAILED.")) {
                        return;
                    }

                    PLog.errorWithStack(tag, msg, e);
                }
            });
        }

        builder.setBackgroundInjector(new BackgroundInjector() {
            @Override
            public boolean isAppBackground() {
                return KopInterceptor.isAppBackground();
            }
        });
        // The URL handed to this hook goes to KopInterceptor unchanged, so its whitelist rule
        // decides per request.
        builder.setRequestBlocker(new RequestBlocker() {
            @Override
            public boolean isNeedBlock(String url) {
                return KopInterceptor.onInterceptRequest(url);
            }
        });
        return builder.builder();
    }
}
