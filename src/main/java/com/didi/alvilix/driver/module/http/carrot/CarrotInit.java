package com.didi.alvilix.driver.module.http.carrot;

import android.content.Context;

import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didiglobal.carrot.Carrot;
import com.didiglobal.carrot.CarrotParam;
import com.didiglobal.carrot.dns.DnsInput;
import com.didiglobal.rabbit.bridge.CityIdGetter;
import com.didiglobal.rabbit.bridge.HttpLogConfig;
import com.didiglobal.rabbit.bridge.TransHook;
import com.didiglobal.rabbit.interceptor.HttpLoggingInterceptor;

import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Starts the Carrot network layer with the app's parameters. Which URLs carry business info, call
 * ids, logged bodies and body codes comes from CarrotCommonApollo, which reads its lists again
 * whenever the Apollo cache loads.
 */
public final class CarrotInit {

    private CarrotInit() {
    }

    public static void init(Context context) {
        CarrotCommonApollo.INSTANCE.refreshConfig();
        CarrotCommonApollo.INSTANCE.addApolloListener();
        Carrot.init(newParam(context));
    }

    /** The app's parameters: Carrot itself is one per process, so init hands them over once. */
    public static CarrotParam newParam(Context context) {
        final Context appContext = context.getApplicationContext();
        return new CarrotParam() {
            @Override
            public Context getContext() {
                return appContext;
            }

            @Override
            public DnsInput getDnsInput() {
                return DNS_INPUT;
            }

            @Override
            public TransHook getTransHook() {
                return TransHook.DEFAULT;
            }

            @Override
            public CityIdGetter getCityIdGetter() {
                // LogicProxy hands the city id out under getNetworkType.
                return LogicProxy::getNetworkType;
            }

            @Override
            public HttpLogConfig getHttpLogConfig() {
                return new HttpLogConfig() {
                    @Override
                    public HttpLoggingInterceptor.Level getLevel(Request request) {
                        return CarrotCommonApollo.INSTANCE.isLogBodyUrl(request.url())
                                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC;
                    }
                };
            }

            @Override
            public boolean shouldIntercept(HttpUrl url) {
                return CarrotCommonApollo.INSTANCE.isUploadBodyEnabled();
            }

            @Override
            public boolean shouldDrop(HttpUrl url) {
                return CarrotCommonApollo.INSTANCE.isCallIdUrl(url);
            }

            @Override
            public boolean shouldTrack(HttpUrl url) {
                return CarrotCommonApollo.INSTANCE.isBusinessInfoUrl(url);
            }
        };
    }

    /**
     * HttpDNS is set up by the application itself (HttpDnsManager), so Carrot keeps the system DNS.
     */
    private static final DnsInput DNS_INPUT = new DnsInput() {
        @Override
        public boolean isHttpDnsEnabled() {
            return false;
        }

        @Override
        public String getUrl() {
            return "";
        }

        @Override
        public String getUid() {
            return LogicProxy.getUid2();
        }

        @Override
        public List<String> getHosts() {
            return Collections.emptyList();
        }

        @Override
        public List<String> getWhiteList() {
            return Collections.emptyList();
        }
    };
}
