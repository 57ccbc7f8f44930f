/*
 * Carries the same five setup values as HttpInitParam, but for the Honey path, where
 * KopHttpConfigHelper.getHoneyKopConfig reads them. Values go in through chained Builder setters.
 * builder() copies the builder's current values into a fresh instance, so changing the builder
 * afterwards leaves instances already built untouched.
 */
package com.didi.alvilix.driver.base.module.http;

import com.didi.ph.foundation.http.injector.HeaderInjector;
import com.didi.ph.foundation.http.injector.UserInfoInjector;

import java.io.Serializable;

public class HttpInitParamHoney implements Serializable {


    private String gateway;
    private String appKey;
    private String appSecret;
    private UserInfoInjector userInfoInjector;
    private HeaderInjector headerInjector;

    public String getGateway() {
        return gateway;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public UserInfoInjector getUserInfoInjector() {
        return userInfoInjector;
    }

    public HeaderInjector getHeaderInjector() {
        return headerInjector;
    }

    /**
     * Reachable only from Builder.builder(). Fields the caller never set remain null, and no value
     * is validated here.
     */
    private HttpInitParamHoney(Builder builder) {
        this.gateway = builder.gateway;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.userInfoInjector = builder.userInfoInjector;
        this.headerInjector = builder.headerInjector;
    }

    /**
     * Each builder() call makes a new, separate instance, so one builder can produce several
     * params with different later settings.
     */
    public static class Builder {
        private String gateway;
        private String appKey;
        private String appSecret;
        private UserInfoInjector userInfoInjector;
        private HeaderInjector headerInjector;

        public HttpInitParamHoney builder() {
            return new HttpInitParamHoney(this);
        }

        public Builder setGateway(String gateway) {
            this.gateway = gateway;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setUserInfoInjector(UserInfoInjector userInfoInjector) {
            this.userInfoInjector = userInfoInjector;
            return this;
        }

        public Builder setHeaderInjector(HeaderInjector headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }
    }
}
