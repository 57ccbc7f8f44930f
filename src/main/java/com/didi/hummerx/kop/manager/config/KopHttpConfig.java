/*
 * Holds the settings and optional injectors a KopHttpManager reads. These are the gateway, app key
 * and secret, labels, timeout, signing version and per-url secret parameter lists, plus hooks for
 * headers, params, user info, location, logging, background state, blocking, trace ids and
 * listener wrapping. Values are collected on the nested Builder and copied into a new instance by
 * builder(). The config itself exposes only getters, so a built instance never changes its
 * references. Each injector may be left null, and the manager checks it before use.
 */
package com.didi.hummerx.kop.manager.config;

import com.didi.ph.foundation.http.injector.BackgroundInjector;
import com.didi.ph.foundation.http.injector.HeaderInjector;
import com.didi.ph.foundation.http.injector.IHttpListenerDelegate;
import com.didi.ph.foundation.http.injector.LocationInjector;
import com.didi.ph.foundation.http.injector.ParamInjector;
import com.didi.ph.foundation.http.injector.RequestBlocker;
import com.didi.ph.foundation.http.injector.TraceIdInjector;
import com.didi.ph.foundation.http.injector.UserInfoInjector;
import com.didichuxing.kop.utils.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * HTTP网络库配置，用于存放KopHttpManager所需的所有配置
 */
public class KopHttpConfig {

    private String gateway;
    private String appKey;
    private String appSecret;
    private String language;
    private HeaderInjector headerInjector;
    private ParamInjector paramInjector;
    private UserInfoInjector userInfoInjector;
    private LocationInjector locationInjector;
    private String ttid;
    private String ssoAppId;
    private String subAuthType;
    /**
     * Zero or negative makes the manager fall back to its 30 * 1000 default.
     */
    private long timeout;
    private LogUtil.ILogger loggerInjector;
    private String kopSignVersion;
    /**
     * While it reports background, requests are stopped unless the request blocker exempts their
     * url.
     */
    private BackgroundInjector backgroundInjector;
    /**
     * Consulted only in the background; leaving it null stops every background request.
     */
    private RequestBlocker requestBlocker;
    private TraceIdInjector traceIdInjector;

    /**
     * Maps a request url to the parameter names whose values post rewrites through CipherUtils.c;
     * only Map parameters are affected.
     */
    private Map<String, List<String>> secretKeys;

    /**
     * Optional wrapper that may replace each request listener, given the url and trace id.
     */
    private IHttpListenerDelegate listenerDelegate;

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public BackgroundInjector getBackgroundInjector() {
        return backgroundInjector;
    }

    public String getGateway() {
        return gateway;
    }

    public HeaderInjector getHeaderInjector() {
        return headerInjector;
    }

    public IHttpListenerDelegate getHttpListenerDelegate() {
        return listenerDelegate;
    }

    public String getKopSignVersion() {
        return kopSignVersion;
    }

    public String getLanguage() {
        return language;
    }

    public LocationInjector getLocationInjector() {
        return locationInjector;
    }

    public LogUtil.ILogger getLoggerInjector() {
        return loggerInjector;
    }

    public ParamInjector getParamInjector() {
        return paramInjector;
    }

    public RequestBlocker getRequestBlocker() {
        return requestBlocker;
    }

    public Map<String, List<String>> getSecretKeys() {
        return secretKeys;
    }

    public String getSsoAppId() {
        return ssoAppId;
    }

    public String getSubAuthType() {
        return subAuthType;
    }

    public long getTimeout() {
        return timeout;
    }

    public TraceIdInjector getTraceIdInjector() {
        return traceIdInjector;
    }

    public String getTtid() {
        return ttid;
    }

    public UserInfoInjector getUserInfoInjector() {
        return userInfoInjector;
    }

    /**
     * Copies all 19 builder fields by reference; the secretKeys map itself is shared, not
     * duplicated.
     */
    private KopHttpConfig(Builder builder) {
        this.headerInjector = builder.headerInjector;
        this.paramInjector = builder.paramInjector;
        this.userInfoInjector = builder.userInfoInjector;
        this.locationInjector = builder.locationInjector;
        this.gateway = builder.gateway;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.language = builder.language;
        this.ttid = builder.ttid;
        this.ssoAppId = builder.ssoAppId;
        this.subAuthType = builder.subAuthType;
        this.timeout = builder.timeout;
        this.kopSignVersion = builder.kopSignVersion;
        this.secretKeys = builder.secretKeys;
        this.listenerDelegate = builder.listenerDelegate;
        this.traceIdInjector = builder.traceIdInjector;
        this.loggerInjector = builder.loggerInjector;
        this.backgroundInjector = builder.backgroundInjector;
        this.requestBlocker = builder.requestBlocker;
    }

    /**
     * Mutable collector in which every setter returns this for chaining; fields left unset stay
     * null or 0.
     */
    public static class Builder {
        private HeaderInjector headerInjector;
        private ParamInjector paramInjector;
        private UserInfoInjector userInfoInjector;
        private LocationInjector locationInjector;
        private String gateway;
        private String appKey;
        private String appSecret;
        private String language;
        private String ttid;
        private String ssoAppId;
        private String subAuthType;
        private long timeout;
        private LogUtil.ILogger loggerInjector;
        private BackgroundInjector backgroundInjector;
        private TraceIdInjector traceIdInjector;
        private String kopSignVersion;
        private Map<String, List<String>> secretKeys;
        private IHttpListenerDelegate listenerDelegate;
        private RequestBlocker requestBlocker;

        /**
         * Each call creates a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public KopHttpConfig builder() {
            return new KopHttpConfig(this);
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        /**
         * Without it, no request is ever treated as running in the background.
         */
        public Builder setBackgroundInjector(BackgroundInjector backgroundInjector) {
            this.backgroundInjector = backgroundInjector;
            return this;
        }

        public Builder setGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder setHeaderInjector(HeaderInjector headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }

        /**
         * Wrapped listeners apply only to requests that pass the background gate; blocked requests
         * call the original listener.
         */
        public Builder setHttpListenerDelegate(IHttpListenerDelegate listenerDelegate) {
            this.listenerDelegate = listenerDelegate;
            return this;
        }

        public Builder setKopSignVersion(String kopSignVersion) {
            this.kopSignVersion = kopSignVersion;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setLocationInjector(LocationInjector locationInjector) {
            this.locationInjector = locationInjector;
            return this;
        }

        /**
         * Handed to LogUtil once, when a manager is constructed from this config.
         */
        public Builder setLoggerInjector(LogUtil.ILogger loggerInjector) {
            this.loggerInjector = loggerInjector;
            return this;
        }

        /**
         * Setting this or a user-info injector makes the manager create a params getter; this one
         * supplies the extra parameters for signing.
         */
        public Builder setParamInjector(ParamInjector paramInjector) {
            this.paramInjector = paramInjector;
            return this;
        }

        /**
         * Returning false for a url lets that request through even in the background.
         */
        public Builder setRequestBlocker(RequestBlocker requestBlocker) {
            this.requestBlocker = requestBlocker;
            return this;
        }

        /**
         * The map is stored as given and read again on every post, so changes made to it after
         * building are seen.
         */
        public Builder setSecretKeys(Map<String, List<String>> secretKeys) {
            this.secretKeys = secretKeys;
            return this;
        }

        public Builder setSsoAppId(String ssoAppId) {
            this.ssoAppId = ssoAppId;
            return this;
        }

        public Builder setSubAuthType(String subAuthType) {
            this.subAuthType = subAuthType;
            return this;
        }

        /**
         * A value of 0, the default, keeps the manager's built-in timeout.
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Without one, requests that have no trace id of their own carry null.
         */
        public Builder setTraceIdInjector(TraceIdInjector traceIdInjector) {
            this.traceIdInjector = traceIdInjector;
            return this;
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        /**
         * Supplies the uid, role and token; without it the uid is "" or -1 and the token is null.
         */
        public Builder setUserInfoInjector(UserInfoInjector userInfoInjector) {
            this.userInfoInjector = userInfoInjector;
            return this;
        }
    }
}
