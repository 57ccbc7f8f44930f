/*
 * Carries four attribution strings for a payment: app, scene, channel and channelId. It is
 * Serializable, and the pay flow overwrites channel with checkstand when an instance is attached
 * to the params. Values come from the setters, the static apply helpers or the Builder.
 */
package com.didi.didipay.pay;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Description: 支付统计信息
 */

public class DidipayUtmInfo implements Serializable {

    private String app;
    private String scene;
    private String channel;
    private String channelId;

    /**
     * Each apply helper stores the value on the given instance and returns that same value. A null
     * instance throws NullPointerException.
     */
    public static String applyApp(DidipayUtmInfo instance, String app) {
        instance.app = app;
        return app;
    }

    public static String applyScene(DidipayUtmInfo instance, String scene) {
        instance.scene = scene;
        return scene;
    }

    public static String applyChannel(DidipayUtmInfo instance, String channel) {
        instance.channel = channel;
        return channel;
    }

    public static String applyChannelId(DidipayUtmInfo instance, String channelId) {
        instance.channelId = channelId;
        return channelId;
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

    @Override
    @NonNull
    public String toString() {
        // Fields are printed as they stand, so an unset one appears as null.
        return "DidipayUtmInfo{" +
                "app=" + app +
                ", scene=" + scene +
                ", channel=" + channel +

                ", channelId=" + channelId +
                '}';
    }

    /**
     * build returns the very object the setters have been changing, not a copy. A setter called
     * after build therefore alters the returned instance, and every build call gives the same
     * object.
     */
    public static final class Builder {

        public DidipayUtmInfo utmInfo = new DidipayUtmInfo();

        public Builder setApp(String app) {
            applyApp(utmInfo, app);
            return this;
        }

        public Builder setScene(String scene) {
            applyScene(utmInfo, scene);
            return this;
        }

        public Builder setChannel(String channel) {
            applyChannel(utmInfo, channel);
            return this;
        }

        public Builder setChannelId(String channelId) {
            applyChannelId(utmInfo, channelId);
            return this;
        }


        public DidipayUtmInfo build() {
            return utmInfo;
        }
    }
}
