package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The app and device that ask for the route.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public final class SdkInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String os;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String deviceId;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long reqTime;

    private SdkInfo(Builder builder) {
        this.version = builder.version;
        this.didiVersion = builder.didiVersion;
        this.os = builder.os;
        this.imei = builder.imei;
        this.deviceId = builder.deviceId;
        this.reqTime = builder.reqTime;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<SdkInfo> {

        public String version;
        public String didiVersion;
        public String os;
        public String imei;
        public String deviceId;
        public Long reqTime;

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder os(String os) {
            this.os = os;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder reqTime(Long reqTime) {
            this.reqTime = reqTime;
            return this;
        }

        @Override
        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
