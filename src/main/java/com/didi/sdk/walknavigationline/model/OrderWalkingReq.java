package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A request for the walking route from the passenger (srcGeo) to the pick-up point (dstGeo) of
 * an order, with who asks and when (seconds).
 */
public final class OrderWalkingReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long userId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 5)
    public final DoubleGeo srcGeo;

    @ProtoField(tag = 6)
    public final DoubleGeo dstGeo;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 8, type = Message.Datatype.ENUM)
    public final WalkScene scene;

    @ProtoField(tag = 9)
    public final VisitorInfo visitorInfo;

    private OrderWalkingReq(Builder builder) {
        this.userId = builder.userId;
        this.orderId = builder.orderId;
        this.token = builder.token;
        this.bizType = builder.bizType;
        this.srcGeo = builder.srcGeo;
        this.dstGeo = builder.dstGeo;
        this.timestamp = builder.timestamp;
        this.scene = builder.scene;
        this.visitorInfo = builder.visitorInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OrderWalkingReq> {

        public Long userId;
        public String orderId;
        public String token;
        public Integer bizType;
        public DoubleGeo srcGeo;
        public DoubleGeo dstGeo;
        public Long timestamp;
        public WalkScene scene;
        public VisitorInfo visitorInfo;

        public Builder() {
        }

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder srcGeo(DoubleGeo srcGeo) {
            this.srcGeo = srcGeo;
            return this;
        }

        public Builder dstGeo(DoubleGeo dstGeo) {
            this.dstGeo = dstGeo;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder scene(WalkScene scene) {
            this.scene = scene;
            return this;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        @Override
        public OrderWalkingReq build() {
            return new OrderWalkingReq(this);
        }
    }
}
