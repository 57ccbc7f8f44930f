package com.didi.hawiinav.v2.pb.order_route_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver's current fix and its index on the route, sent with a route request.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public final class NaviStatus extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer coorStart;

    @ProtoField(tag = 2)
    public final DoublePoint position;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double accuracy;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double angle;

    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public final Double speed;

    private NaviStatus(Builder builder) {
        this.coorStart = builder.coorStart;
        this.position = builder.position;
        this.accuracy = builder.accuracy;
        this.angle = builder.angle;
        this.speed = builder.speed;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NaviStatus> {

        public Integer coorStart;
        public DoublePoint position;
        public Double accuracy;
        public Double angle;
        public Double speed;

        public Builder coorStart(Integer coorStart) {
            this.coorStart = coorStart;
            return this;
        }

        public Builder position(DoublePoint position) {
            this.position = position;
            return this;
        }

        public Builder accuracy(Double accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder angle(Double angle) {
            this.angle = angle;
            return this;
        }

        public Builder speed(Double speed) {
            this.speed = speed;
            return this;
        }

        @Override
        public NaviStatus build() {
            return new NaviStatus(this);
        }
    }
}
