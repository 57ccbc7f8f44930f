package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Who asks the walking-route service: the phone, the app's version, the system, the sign-in
 * token, and when (seconds).
 */
public final class VisitorInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String appVersion;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final EnumOSType OS;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long timeStampSec;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String phoneNum;

    private VisitorInfo(Builder builder) {
        this.imei = builder.imei;
        this.appVersion = builder.appVersion;
        this.OS = builder.OS;
        this.timeStampSec = builder.timeStampSec;
        this.token = builder.token;
        this.phoneNum = builder.phoneNum;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<VisitorInfo> {

        public String imei;
        public String appVersion;
        public EnumOSType OS;
        public Long timeStampSec;
        public String token;
        public String phoneNum;

        public Builder() {
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder OS(EnumOSType OS) {
            this.OS = OS;
            return this;
        }

        public Builder timeStampSec(Long timeStampSec) {
            this.timeStampSec = timeStampSec;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        @Override
        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
