/*
 * Holds an app's identity, cache settings and a set of value providers, built through the nested
 * Builder. Each provider is a single-method interface that is stored rather than called, so
 * readers get a fresh value, such as the current city or position, each time they ask. The private
 * constructor copies the builder and substitutes a default provider for each one left unset. As a
 * result no provider field is null after build, though the values the providers return can be null
 * or zero.
 */
package com.didi.ph.foundation.sdk;

import java.util.Map;

public class FoundationConfig {
    public String appName;
    public String channel;
    public String appVersion;

    /**
     * Taken from the builder, where it defaults to true with cacheTimeMillis 600000, which is ten
     * minutes if read as milliseconds.
     */
    public boolean cacheEnabled;
    public long cacheTimeMillis;
    public IToken token;
    public IUserId userId;
    public IPhone phone;
    public ICityId cityId;
    public IOrderCityId orderCityId;
    public ILanguage language;
    public ICountryCode countryCode;
    public ILatitude latitude;
    public ILongitude longitude;
    public IExtraParams extraParams;
    /**
     * deviceId and sessionId have no getter here and are read through these public fields; the
     * Builder sets them only through C and B.
     */
    public IDeviceId deviceId;
    public ISessionId sessionId;

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public long getCacheTimeMillis() {
        return cacheTimeMillis;
    }

    public IToken getToken() {
        return token;
    }

    public IUserId getUserId() {
        return userId;
    }

    public IPhone getPhone() {
        return phone;
    }

    public ICityId getCityId() {
        return cityId;
    }

    public IOrderCityId getOrderCityId() {
        return orderCityId;
    }

    public ILanguage getLanguage() {
        return language;
    }

    public ICountryCode getCountryCode() {
        return countryCode;
    }

    public ILatitude getLatitude() {
        return latitude;
    }

    public ILongitude getLongitude() {
        return longitude;
    }

    public IExtraParams getExtraParams() {
        return extraParams;
    }

    /**
     * Providers may be written as lambdas, since each interface has a single method, and the
     * constructor's defaults are written that way.
     */
    public interface IToken {
        String getToken();
    }

    public static String defaultToken() {
        return null;
    }

    public interface IUserId {
        String getUserId();
    }
    public static String defaultUserId() {
        return null;
    }

    public interface IPhone {
        String getPhone();
    }

    public static String defaultPhone() {
        return null;
    }

    public interface ICityId {
        int getCityId();
    }

    /**
     * Used when no city provider is set, so readers see 0 when none was supplied.
     */
    public static int defaultCityId() {
        return 0;
    }

    public interface IOrderCityId {
        int getOrderCityId();
    }

    public static int defaultOrderCityId() {
        return 0;
    }

    public interface ILanguage {
        String getLanguage();
    }

    public static String defaultLanguage() {
        return null;
    }

    public interface ICountryCode {
        String getCountryCode();
    }

    public static String defaultCountryCode() {
        return null;
    }

    public interface ILatitude {
        double getLatitude();
    }

    public static double defaultLatitude() {
        return 0.0;
    }

    public interface ILongitude {
        double getLongitude();
    }

    public static double defaultLongitude() {
        return 0.0;
    }

    public interface IDeviceId {
        String getDeviceId();
    }

    public interface ISessionId {
        String getSessionId();
    }

    public interface IExtraParams {
        Map<String, String> toMap();
    }

    /**
     * Raw Map return, so the default provider's toMap yields null and callers of
     * getExtraParams().toMap() must handle a null map.
     */
    public static Map defaultExtraParams() {
        return null;
    }

    private FoundationConfig(Builder builder) {
        appName = builder.appName;
        appVersion = builder.appVersion;
        cacheEnabled = builder.cacheEnabled;
        cacheTimeMillis = builder.cacheTimeMillis;
        channel = builder.channel;
        // Wraps the static default in a lambda rather than storing null; for example, an unset
        // token gives a provider whose getToken() returns null.
        token = builder.token != null ? builder.token : () -> defaultToken();
        userId = builder.userId != null ? builder.userId : () -> defaultUserId();
        phone = builder.phone != null ? builder.phone : () -> defaultPhone();
        // Providers of primitive values default to 0 and 0.0, since they cannot return null.
        cityId = builder.cityId != null ? builder.cityId : () -> defaultCityId();
        orderCityId = builder.orderCityId != null ? builder.orderCityId : () -> defaultOrderCityId();
        language = builder.language != null ? builder.language : () -> defaultLanguage();
        countryCode = builder.countryCode != null ? builder.countryCode : () -> defaultCountryCode();
        latitude = builder.latitude != null ? builder.latitude : () -> defaultLatitude();
        longitude = builder.longitude != null ? builder.longitude : () -> defaultLongitude();
        extraParams = builder.extraParams != null ? builder.extraParams : () -> defaultExtraParams();
        // These two fall back to inline lambdas returning null, with no static default method.
        deviceId = builder.deviceId != null ? builder.deviceId : () -> null;
        sessionId = builder.sessionId != null ? builder.sessionId : () -> null;
    }

    /**
     * Mutable and reusable: each build() copies the builder's current fields into a new config.
     * Provider objects are shared by reference between the builder and every config built from it.
     */
    public static class Builder {
        public String appName;
        public String channel;
        public String appVersion;
        public boolean cacheEnabled = true;
        public long cacheTimeMillis = 600000;
        public IToken token;
        public IUserId userId;
        public IPhone phone;
        public ICityId cityId;
        public IOrderCityId orderCityId;
        public ILanguage language;
        public ICountryCode countryCode;
        public ILatitude latitude;
        public ILongitude longitude;
        public IExtraParams extraParams;
        public IDeviceId deviceId;
        public ISessionId sessionId;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Sets both cache fields at once; there is no setter for just one of them.
         */
        public Builder setCache(boolean cacheEnabled, long cacheTimeMillis) {
            this.cacheEnabled = cacheEnabled;
            this.cacheTimeMillis = cacheTimeMillis;
            return this;
        }

        public Builder setToken(IToken token) {
            this.token = token;
            return this;
        }

        public Builder setUserId(IUserId userId) {
            this.userId = userId;
            return this;
        }

        public Builder setPhone(IPhone phone) {
            this.phone = phone;
            return this;
        }

        public Builder setCityId(ICityId cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder setOrderCityId(IOrderCityId orderCityId) {
            this.orderCityId = orderCityId;
            return this;
        }

        public Builder setLanguage(ILanguage language) {
            this.language = language;
            return this;
        }

        public Builder setCountryCode(ICountryCode countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setLatitude(ILatitude latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(ILongitude longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setExtraParams(IExtraParams extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        /**
         * Fields left null here get their defaults in the constructor.
         */
        public FoundationConfig build() {
            return new FoundationConfig(this);
        }

        // The short forms the app's FoundationSdkHelper calls: the app id stands for the app's
        // name, the area code for the order's city.
        public Builder q(int appId) { return setAppName(String.valueOf(appId)); }
        public Builder u(String appVersion) { return setAppVersion(appVersion); }
        public Builder t(boolean cacheEnabled, long cacheTimeMillis) { return setCache(cacheEnabled, cacheTimeMillis); }
        public Builder D(IToken token) { return setToken(token); }
        public Builder A(ICityId cityId) { return setCityId(cityId); }
        public Builder r(IOrderCityId orderCityId) { return setOrderCityId(orderCityId); }
        public Builder x(ILatitude latitude) { return setLatitude(latitude); }
        public Builder z(ILongitude longitude) { return setLongitude(longitude); }
        public Builder v(IExtraParams extraParams) { return setExtraParams(extraParams); }
        /**
         * Same as build(). Channel has no short form, so it stays null unless setChannel is
         * called.
         */
        public FoundationConfig p() { return build(); }

        /**
         * C and B write their fields directly rather than through a named setter, and they are the
         * only Builder methods for these two providers.
         */
        public Builder C(IDeviceId deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder B(ISessionId sessionId) {
            this.sessionId = sessionId;
            return this;
        }
    }
}
