/*
 * Holds the library's hooks, senders, interceptors, DNS resolver, logging settings and timeouts in
 * one object built by the nested Builder. The Builder constructor seeds each collaborator field
 * with its type's default (Dns.SYSTEM for DNS, 0 for both timeouts). Each Builder setter
 * overwrites one field, and build hands back that same instance. Getters only return fields and
 * check nothing, so a null passed to a setter is stored as is.
 */
package com.didiglobal.rabbit.bridge;

import androidx.annotation.NonNull;

import okhttp3.Dns;

public class RabbitConfig {

    /**
     * Static, so one value is shared by every RabbitConfig, DEFAULT included. Each new Builder
     * resets it to empty, and setChannel on any builder changes it for all configs.
     */
    public static String channel = "";
    /**
     * These fields are public and writable, so code holding a built config can still change them;
     * the getters below read them directly.
     */
    public TransHook transHook;
    public TransSender transSender;
    public LoaderInterceptor loaderInterceptor;
    public Dns dns;
    public HookConfig hookConfig;
    public OmegaSender omegaSender;
    public CityIdGetter cityIdGetter;
    public WebUaGetter webUaGetter;
    public HttpLogConfig httpLogConfig;
    public HttpLogConfig2 httpLogConfig2;
    public CallIdApi callIdApi;
    public BusinessInfoApi businessInfoApi;

    /**
     * Both timeouts start at 0 through the Builder constructor unless setConnectTimeout or
     * setReadTimeout replaces them.
     */
    public int connectTimeout;
    public int readTimeout;

    /** The User-Agent of requests that name none; empty: OkHttp's own. */
    public String userAgent = "";

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Annotated non-null; the Builder constructor seeds the field with CityIdGetter.DEFAULT.
     */
    @NonNull
    public CityIdGetter getCityIdGetter() {
        return cityIdGetter;
    }

    public BusinessInfoApi getBusinessInfoApi() {
        return businessInfoApi;
    }

    public CallIdApi getCallIdApi() {
        return callIdApi;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Holds Dns.SYSTEM unless a builder replaced it; Dns.SYSTEM is OkHttp's resolver built on
     * InetAddress.getAllByName.
     */
    @NonNull
    public Dns getDns() {
        return dns;
    }

    @NonNull
    public HookConfig getHookConfig() {
        return hookConfig;
    }

    @NonNull
    public HttpLogConfig getHttpLogConfig() {
        return httpLogConfig;
    }

    public HttpLogConfig2 getHttpLogConfig2() {
        return httpLogConfig2;
    }

    @NonNull
    public LoaderInterceptor getLoaderInterceptor() {
        return loaderInterceptor;
    }

    @NonNull
    public OmegaSender getOmegaSender() {
        return omegaSender;
    }

    @NonNull
    public TransHook getTransHook() {
        return transHook;
    }

    @NonNull
    public TransSender getTransSender() {
        return transSender;
    }

    /**
     * Creates one RabbitConfig up front and mutates it in place. Each setter writes through to
     * that object and returns the builder, so calls can be chained.
     */
    public static class Builder {
        /**
         * Public, so callers can reach the half-built config directly; build returns this very
         * object.
         */
        public RabbitConfig config;

        /**
         * Seeds every collaborator with a default so a config built without any setter has no null
         * collaborator.
         */
        public Builder() {
            config = new RabbitConfig();
            config.setTransHook(TransHook.DEFAULT);
            config.setTransSender(TransSender.DEFAULT);
            config.setLoaderInterceptor(LoaderInterceptor.DEFAULT);
            config.setDns(Dns.SYSTEM);
            config.setHookConfig(HookConfig.DEFAULT);
            config.setOmegaSender(OmegaSender.DEFAULT);
            config.setCityIdGetter(CityIdGetter.DEFAULT);
            // Writes the static channel, so constructing any Builder, including the one behind
            // DEFAULT, clears a channel set earlier.
            config.channel = "";
            // Taken from WebUaGetter's Kotlin companion rather than from a DEFAULT constant.
            config.webUaGetter = WebUaGetter.Companion.getUaGetter();
            config.setHttpLogConfig(HttpLogConfig.DEFAULT);
            config.setHttpLogConfig2(HttpLogConfig2.Companion.getDefault());
            config.setCallIdApi(CallIdApi.DEFAULT);
            config.setBusinessInfoApi(BusinessInfoApi.DEFAULT);
            config.setConnectTimeout(0);
            config.setReadTimeout(0);
        }

        public Builder setBusinessInfoApi(BusinessInfoApi businessInfoApi) {
            config.setBusinessInfoApi(businessInfoApi);
            return this;
        }

        public Builder setCallIdApi(CallIdApi callIdApi) {
            config.setCallIdApi(callIdApi);
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            config.setConnectTimeout(timeout);
            return this;
        }

        public Builder setCityIdGetter(@NonNull CityIdGetter cityIdGetter) {
            config.setCityIdGetter(cityIdGetter);
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            config.setReadTimeout(timeout);
            return this;
        }

        public Builder setDns(@NonNull Dns dns) {
            config.setDns(dns);
            return this;
        }

        public Builder setHookConfig(@NonNull HookConfig hookConfig) {
            config.setHookConfig(hookConfig);
            return this;
        }

        public Builder setHttpLogConfig(@NonNull HttpLogConfig httpLogConfig) {
            config.setHttpLogConfig(httpLogConfig);
            return this;
        }

        public Builder setHttpLogConfig2(@NonNull HttpLogConfig2 httpLogConfig2) {
            config.setHttpLogConfig2(httpLogConfig2);
            return this;
        }

        public Builder setLoaderInterceptor(@NonNull LoaderInterceptor loaderInterceptor) {
            config.setLoaderInterceptor(loaderInterceptor);
            return this;
        }

        public Builder setOmegaSender(@NonNull OmegaSender omegaSender) {
            config.setOmegaSender(omegaSender);
            return this;
        }

        public Builder setTransHook(@NonNull TransHook transHook) {
            config.setTransHook(transHook);
            return this;
        }

        public Builder setTransSender(@NonNull TransSender transSender) {
            config.setTransSender(transSender);
            return this;
        }

        /**
         * Overrides the field initializer; see the comment on userAgent for what an empty value
         * means.
         */
        public Builder setUserAgent(@NonNull String userAgent) {
            config.userAgent = userAgent;
            return this;
        }

        /**
         * Sets the static channel, so the value applies to every config, not just this builder's.
         */
        public Builder setChannel(@NonNull String channel){
            config.channel = channel;
            return this;
        }

        public Builder setWebUaGetter(@NonNull WebUaGetter webUaGetter){
            config.webUaGetter = webUaGetter;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy. Setters called on this builder
         * afterwards still change the config already handed out, and calling build twice yields
         * the same object.
         */
        public RabbitConfig build() {
            return config;
        }
    }

    /**
     * Built from an untouched Builder, so it holds every default. Its fields are public, so a
     * write to them is seen by all code that uses DEFAULT.
     */
    public static final RabbitConfig DEFAULT = new Builder().build();

    /**
     * Private, so new instances come only from Builder.
     */
    private RabbitConfig() {}

    /**
     * These private setters exist for Builder; each returns this, though Builder ignores the
     * result.
     */
    private RabbitConfig setTransHook(TransHook transHook) {
        this.transHook = transHook;
        return this;
    }

    private RabbitConfig setTransSender(TransSender transSender) {
        this.transSender = transSender;
        return this;
    }

    private RabbitConfig setLoaderInterceptor(LoaderInterceptor loaderInterceptor) {
        this.loaderInterceptor = loaderInterceptor;
        return this;
    }

    private RabbitConfig setDns(Dns dns) {
        this.dns = dns;
        return this;
    }

    private RabbitConfig setHookConfig(HookConfig hookConfig) {
        this.hookConfig = hookConfig;
        return this;
    }

    private RabbitConfig setOmegaSender(OmegaSender omegaSender) {
        this.omegaSender = omegaSender;
        return this;
    }

    private RabbitConfig setCityIdGetter(CityIdGetter cityIdGetter) {
        this.cityIdGetter = cityIdGetter;
        return this;
    }

    private RabbitConfig setHttpLogConfig(HttpLogConfig httpLogConfig) {
        this.httpLogConfig = httpLogConfig;
        return this;
    }

    private RabbitConfig setHttpLogConfig2(HttpLogConfig2 httpLogConfig2) {
        this.httpLogConfig2 = httpLogConfig2;
        return this;
    }

    private RabbitConfig setCallIdApi(CallIdApi callIdApi) {
        this.callIdApi = callIdApi;
        return this;
    }

    private RabbitConfig setBusinessInfoApi(BusinessInfoApi businessInfoApi) {
        this.businessInfoApi = businessInfoApi;
        return this;
    }

    private RabbitConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    private RabbitConfig setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }
}
