package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A pick-up or drop-off point of an order on a shared route.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class OdPoint extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer odType;

    @ProtoField(tag = 3)
    public final DoublePoint point;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer pointType;

    private OdPoint(Builder builder) {
        this.orderId = builder.orderId;
        this.odType = builder.odType;
        this.point = builder.point;
        this.pointType = builder.pointType;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OdPoint> {

        public Long orderId;
        public Integer odType;
        public DoublePoint point;
        public Integer pointType;

        public Builder orderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder odType(Integer odType) {
            this.odType = odType;
            return this;
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        public Builder pointType(Integer pointType) {
            this.pointType = pointType;
            return this;
        }

        @Override
        public OdPoint build() {
            return new OdPoint(this);
        }
    }
}
