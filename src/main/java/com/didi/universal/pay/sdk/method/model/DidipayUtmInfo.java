/*
 * Serializable value object holding four optional string fields: app, channel, channelId and
 * scene. Values can be set through the nested Builder's chained setters or through the plain
 * setters on the object, and are read back through matching getters. toString prints all four for
 * logging.
 */
package com.didi.universal.pay.sdk.method.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class DidipayUtmInfo implements Serializable {
    private String app;
    private String channel;
    private String channelId;
    private String scene;
    /**
     * build returns the same instance the setters wrote into, so setter calls made on this Builder
     * after build still change that built object.
     */
    public static final class Builder {
        public DidipayUtmInfo utmInfo;
        public Builder() {
            this.utmInfo = new DidipayUtmInfo();
        }
        public Builder setApp(String app){
            utmInfo.app = app;
            return this;
        }
        public Builder setChannel(String channel){
            utmInfo.channel = channel ;
            return this;
        }
        public Builder setChannelId(String channelId) {
            utmInfo.channelId = channelId;
            return this;
        }
        public Builder setScene(String scene){
            utmInfo.scene = scene;
            return this;
        }
        public DidipayUtmInfo build() {
            return utmInfo;
        }
    }

    public String getApp() {
        return app;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getScene() {
        return scene;
    }
    public void setApp(String app) {
        this.app = app;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @NonNull
    @Override
    public String toString() {
        // Fields print in the order app, scene, channel, channelId, and unset fields appear as
        // null.
        return "DidipayUtmInfo{" +
                "app=" + app +
                ", scene=" + scene +
                ", channel=" + channel +
                ", channelId=" + channelId +
                '}';
    }
}
