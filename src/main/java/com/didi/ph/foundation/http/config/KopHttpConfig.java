/*
 * Holds request settings: base URL and host, app identity strings, a token and secret key, a
 * timeout, extra headers, and hook objects (injectors, a listener, a blocker, an interceptor and a
 * logger). The constructor is private, so instances come only from the nested Builder, whose
 * with-methods each set one field and return the same builder. build copies every builder field
 * into a new config by reference. toBuilder goes the other way, so a copy can be changed and
 * rebuilt without touching the original's fields, though mutable objects such as the extraHeaders
 * map stay shared. Fields left unset stay null, and timeoutMillis stays 0.
 */
package com.didi.ph.foundation.http.config;

import com.didi.ph.foundation.http.injector.BackgroundInjector;
import com.didi.ph.foundation.http.injector.HeaderInjector;
import com.didi.ph.foundation.http.injector.IHttpListenerDelegate;
import com.didi.ph.foundation.http.injector.LocationInjector;
import com.didi.ph.foundation.http.injector.ParamInjector;
import com.didi.ph.foundation.http.injector.RequestBlocker;
import com.didi.ph.foundation.http.injector.TraceIdInjector;
import com.didi.ph.foundation.http.injector.UserInfoInjector;
import com.didichuxing.kop.KopClient;
import com.didichuxing.kop.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * 功能：
 * 1. 消息头公参
 * 2. 业务参数公参
 * 3. 网络调用监听
 */
public class KopHttpConfig {

    /**
     * Like every field here, this one is public and non-final, so code holding a config can still
     * change it after build.
     */
    public String baseUrl;

    public String apiHost;

    public String appId;

    public String userAgent;

    public String channel;

    public String token;

    public String secretKey;

    /**
     * build applies no default, so a builder that never calls withTimeoutMillis yields 0 here.
     */
    public long timeoutMillis;

    public String packageName;

    /**
     * The hook fields from here down may be null, and nothing in this class checks them.
     */
    public HeaderInjector headerInjector;

    public ParamInjector paramInjector;

    public IHttpListenerDelegate httpListener;

    /**
     * A map from each key to a list of values. The map given to withExtraHeaders is stored, not
     * copied, so later edits to it show through this config and through any config built from the
     * same builder or from toBuilder.
     */
    public Map<String, List<String>> extraHeaders;

    public LogUtil.ILogger logger;

    public TraceIdInjector traceIdInjector;

    public BackgroundInjector backgroundInjector;

    public RequestBlocker requestBlocker;

    public KopClient.RequestInterceptor requestInterceptor;

    public UserInfoInjector userInfoInjector;

    public LocationInjector locationInjector;

    /**
     * The getters return each field as stored, with no defaults, copies or null checks.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiHost() {
        return apiHost;
    }

    public BackgroundInjector getBackgroundInjector() {
        return backgroundInjector;
    }

    public String getAppId() {
        return appId;
    }

    public HeaderInjector getHeaderInjector() {
        return headerInjector;
    }

    public IHttpListenerDelegate getHttpListener() {
        return httpListener;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getChannel() {
        return channel;
    }

    public LocationInjector getLocationInjector() {
        return locationInjector;
    }

    public LogUtil.ILogger getLogger() {
        return logger;
    }

    public ParamInjector getParamInjector() {
        return paramInjector;
    }

    public RequestBlocker getRequestBlocker() {
        return requestBlocker;
    }

    public KopClient.RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    /**
     * Returns the shared map itself, so changes made through it alter this config's state.
     */
    public Map<String, List<String>> getExtraHeaders() {
        return extraHeaders;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public TraceIdInjector getTraceIdInjector() {
        return traceIdInjector;
    }

    public String getToken() {
        return token;
    }

    public UserInfoInjector getUserInfoInjector() {
        return userInfoInjector;
    }


    /**
     * Mutable and reusable: build may be called several times, each call giving a separate config
     * with the builder's current values. Later with-calls don't affect configs already built. Its
     * fields are public too, which lets toBuilder fill them directly.
     */
    public static class Builder {
        public String baseUrl;

        public String apiHost;

        public String appId;

        public String userAgent;

        public String channel;

        public String token;

        public String secretKey;

        public String packageName;

        public long timeoutMillis;

        public HeaderInjector headerInjector;

        public ParamInjector paramInjector;

        public IHttpListenerDelegate httpListener;

        public Map<String, List<String>> extraHeaders;

        public LogUtil.ILogger logger;

        public TraceIdInjector traceIdInjector;

        public BackgroundInjector backgroundInjector;

        public RequestBlocker requestBlocker;

        public KopClient.RequestInterceptor requestInterceptor;

        public UserInfoInjector userInfoInjector;

        public LocationInjector locationInjector;

        /**
         * No validation: any field left unset is passed through as null or 0.
         */
        public KopHttpConfig build() {
            return new KopHttpConfig(this);
        }

        /**
         * Each with-method replaces one field and returns this so calls chain; calling the same
         * one twice keeps the last value.
         */
        public Builder withBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder withApiHost(String host) {
            this.apiHost = host;
            return this;
        }

        public Builder withBackgroundInjector(BackgroundInjector backgroundInjector) {
            this.backgroundInjector = backgroundInjector;
            return this;
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withHeaderInjector(HeaderInjector headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }

        public Builder withHttpListener(IHttpListenerDelegate httpListener) {
            this.httpListener = httpListener;
            return this;
        }

        public Builder withUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder withLocationInjector(LocationInjector locationInjector) {
            this.locationInjector = locationInjector;
            return this;
        }

        public Builder withLogger(LogUtil.ILogger logger) {
            this.logger = logger;
            return this;
        }


        public Builder withParamInjector(ParamInjector paramInjector) {
            this.paramInjector = paramInjector;
            return this;
        }

        public Builder withRequestBlocker(RequestBlocker requestBlocker) {
            this.requestBlocker = requestBlocker;
            return this;
        }

        public Builder withRequestInterceptor(KopClient.RequestInterceptor requestInterceptor) {
            this.requestInterceptor = requestInterceptor;
            return this;
        }

        /**
         * Stores the reference as given; passing null clears any map carried over by toBuilder.
         */
        public Builder withExtraHeaders(Map<String, List<String>> extraHeaders) {
            this.extraHeaders = extraHeaders;
            return this;
        }

        public Builder withSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * No range check: zero or negative values are stored as given.
         */
        public Builder withTimeoutMillis(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder withTraceIdInjector(TraceIdInjector traceIdInjector) {
            this.traceIdInjector = traceIdInjector;
            return this;
        }

        public Builder withToken(String token) {
            this.token = token;
            return this;
        }

        public Builder withUserInfoInjector(UserInfoInjector userInfoInjector) {
            this.userInfoInjector = userInfoInjector;
            return this;
        }

    }

    /**
     * Copies all twenty fields one by one into a fresh builder. A field added to the class must be
     * added here and in the private constructor as well, or toBuilder().build() will drop it
     * without any error.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.headerInjector = headerInjector;
        builder.paramInjector = paramInjector;
        builder.userInfoInjector = userInfoInjector;
        builder.locationInjector = locationInjector;
        builder.appId = appId;
        builder.baseUrl = baseUrl;
        builder.apiHost = apiHost;
        builder.channel = channel;
        builder.token = token;
        builder.secretKey = secretKey;
        builder.packageName = packageName;
        builder.timeoutMillis = timeoutMillis;
        builder.userAgent = userAgent;
        builder.extraHeaders = extraHeaders;
        builder.httpListener = httpListener;
        builder.traceIdInjector = traceIdInjector;
        builder.logger = logger;
        builder.backgroundInjector = backgroundInjector;
        builder.requestBlocker = requestBlocker;
        builder.requestInterceptor = requestInterceptor;
        return builder;
    }

    /**
     * Assigns the same twenty fields that toBuilder reads, so toBuilder().build() gives a config
     * with equal values that shares the same referenced objects.
     */
    private KopHttpConfig(Builder builder) {
        this.headerInjector = builder.headerInjector;
        this.paramInjector = builder.paramInjector;
        this.userInfoInjector = builder.userInfoInjector;
        this.locationInjector = builder.locationInjector;
        this.appId = builder.appId;
        this.baseUrl = builder.baseUrl;
        this.apiHost = builder.apiHost;
        this.channel = builder.channel;
        this.token = builder.token;
        this.secretKey = builder.secretKey;
        this.packageName = builder.packageName;
        this.timeoutMillis = builder.timeoutMillis;
        this.userAgent = builder.userAgent;
        this.extraHeaders = builder.extraHeaders;
        this.httpListener = builder.httpListener;
        this.traceIdInjector = builder.traceIdInjector;
        this.logger = builder.logger;
        this.backgroundInjector = builder.backgroundInjector;
        this.requestBlocker = builder.requestBlocker;
        this.requestInterceptor = builder.requestInterceptor;

    }
}
