package com.didi.nav.sdk.driver.psglocation.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** One passenger whose place the driver asks for: the order, the driver, the passenger, the product. */
public final class UserInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String driverId;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long userId;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer productId;

    public UserInfo(String orderId, String driverId, Long userId, Integer productId) {
        this.orderId = orderId;
        this.driverId = driverId;
        this.userId = userId;
        this.productId = productId;
    }

    private UserInfo(Builder builder) {
        this(builder.orderId, builder.driverId, builder.userId, builder.productId);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<UserInfo> {

        public String orderId;
        public String driverId;
        public Long userId;
        public Integer productId;

        public Builder() {
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder driverId(String driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder productId(Integer productId) {
            this.productId = productId;
            return this;
        }

        @Override
        public UserInfo build() {
            return new UserInfo(this);
        }
    }
}
