package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Who sends a passenger-service request: the phone, its system, the time, the app's version and
 * the user's token.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class VisitorInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final enumOSType OS;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long timeStampSec;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String token;

    private VisitorInfo(Builder builder) {
        this.imei = builder.imei;
        this.phoneNum = builder.phoneNum;
        this.OS = builder.OS;
        this.timeStampSec = builder.timeStampSec;
        this.didiVersion = builder.didiVersion;
        this.token = builder.token;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<VisitorInfo> {

        public String imei;
        public String phoneNum;
        public enumOSType OS;
        public Long timeStampSec;
        public String didiVersion;
        public String token;

        public Builder imei(String imei) {
            this.imei = imei;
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

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        @Override
        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
