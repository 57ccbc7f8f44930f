package com.didi.sdk.push;

import android.content.Context;

/**
 * Where and as whom the push client connects: host and port, the app id, the role and the user's
 * token and phone, the city, and the region header the server routes by.
 */
public class PushOption {
    private final Context context;
    private final String ip;
    private final int port;
    private final String appId;
    private final int role;
    private final String token;
    private final String phone;
    private final int cityId;
    private final String xRegionKeyName;
    private final String xRegionKeyValue;

    private PushOption(Builder builder) {
        context = builder.context;
        ip = builder.ip;
        port = builder.port;
        appId = builder.appId;
        role = builder.role;
        token = builder.token;
        phone = builder.phone;
        cityId = builder.cityId;
        xRegionKeyName = builder.xRegionKeyName;
        xRegionKeyValue = builder.xRegionKeyValue;
    }

    public Context getContext() {
        return context;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getAppId() {
        return appId;
    }

    public int getRole() {
        return role;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public int getCityId() {
        return cityId;
    }

    public String getXRegionKeyName() {
        return xRegionKeyName;
    }

    public String getXRegionKeyValue() {
        return xRegionKeyValue;
    }

    public static class Builder {
        private Context context;
        private String ip;
        private int port;
        private String appId;
        private int role;
        private String token;
        private String phone;
        private int cityId;
        private String xRegionKeyName;
        private String xRegionKeyValue;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder role(int role) {
            this.role = role;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder cityId(int cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder XRegionKeyName(String name) {
            this.xRegionKeyName = name;
            return this;
        }

        public Builder XRegionKeyValue(String value) {
            this.xRegionKeyValue = value;
            return this;
        }

        public PushOption build() {
            return new PushOption(this);
        }
    }
}
