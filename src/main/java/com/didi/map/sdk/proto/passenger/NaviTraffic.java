package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A traffic event on a stretch of the route: its id, kind, how it is told, its shape and speed.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class NaviTraffic extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer event_id;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer event_type;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer inform_type;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer shape_type;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer speed;

    private NaviTraffic(Builder builder) {
        this.event_id = builder.event_id;
        this.event_type = builder.event_type;
        this.inform_type = builder.inform_type;
        this.shape_type = builder.shape_type;
        this.speed = builder.speed;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NaviTraffic> {

        public Integer event_id;
        public Integer event_type;
        public Integer inform_type;
        public Integer shape_type;
        public Integer speed;

        public Builder event_id(Integer event_id) {
            this.event_id = event_id;
            return this;
        }

        public Builder event_type(Integer event_type) {
            this.event_type = event_type;
            return this;
        }

        public Builder inform_type(Integer inform_type) {
            this.inform_type = inform_type;
            return this;
        }

        public Builder shape_type(Integer shape_type) {
            this.shape_type = shape_type;
            return this;
        }

        public Builder speed(Integer speed) {
            this.speed = speed;
            return this;
        }

        @Override
        public NaviTraffic build() {
            return new NaviTraffic(this);
        }
    }
}
