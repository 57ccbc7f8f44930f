package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Who sends a driver request: the app's version, the phone, the sign-in token and the system,
 * and when (seconds).
 */
public final class VisitorInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public final enumOSType OS;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long timeStampSec;

    private VisitorInfo(Builder builder) {
        this.didiVersion = builder.didiVersion;
        this.imei = builder.imei;
        this.token = builder.token;
        this.phoneNum = builder.phoneNum;
        this.OS = builder.OS;
        this.timeStampSec = builder.timeStampSec;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<VisitorInfo> {

        public String didiVersion;
        public String imei;
        public String token;
        public String phoneNum;
        public enumOSType OS;
        public Long timeStampSec;

        public Builder() {
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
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

        public Builder OS(enumOSType OS) {
            this.OS = OS;
            return this;
        }

        public Builder timeStampSec(Long timeStampSec) {
            this.timeStampSec = timeStampSec;
            return this;
        }

        @Override
        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
