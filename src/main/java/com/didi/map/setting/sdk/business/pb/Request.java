package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The settings server's request, for fetching and for pushing: who asks (driver, business type,
 * app version, token), the version of the settings held, and those settings.
 */
public final class Request extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long confVersion;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String idempotence;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String phone;

    @ProtoField(tag = 9, type = Message.Datatype.MESSAGE)
    public final ConfInfo confInfo;

    private Request(Builder builder) {
        this.driverId = builder.driverId;
        this.bizType = builder.bizType;
        this.confVersion = builder.confVersion;
        this.version = builder.version;
        this.timestamp = builder.timestamp;
        this.idempotence = builder.idempotence;
        this.token = builder.token;
        this.phone = builder.phone;
        this.confInfo = builder.confInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<Request> {

        public Long driverId;
        public Integer bizType;
        public Long confVersion;
        public String version;
        public Long timestamp;
        public String idempotence;
        public String token;
        public String phone;
        public ConfInfo confInfo;

        public Builder() {
        }

        /** Starts from a copy of message's fields; a null message gives an empty builder. */
        public Builder(Request message) {
            super(message);
            if (message == null) {
                return;
            }
            this.driverId = message.driverId;
            this.bizType = message.bizType;
            this.confVersion = message.confVersion;
            this.version = message.version;
            this.timestamp = message.timestamp;
            this.idempotence = message.idempotence;
            this.token = message.token;
            this.phone = message.phone;
            this.confInfo = message.confInfo;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder confVersion(Long confVersion) {
            this.confVersion = confVersion;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder idempotence(String idempotence) {
            this.idempotence = idempotence;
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

        public Builder confInfo(ConfInfo confInfo) {
            this.confInfo = confInfo;
            return this;
        }

        @Override
        public Request build() {
            return new Request(this);
        }
    }
}
