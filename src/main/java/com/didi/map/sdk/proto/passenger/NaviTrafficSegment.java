package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A segment of the route and the seconds it takes.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class NaviTrafficSegment extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer segidx;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer time_s;

    private NaviTrafficSegment(Builder builder) {
        this.segidx = builder.segidx;
        this.time_s = builder.time_s;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NaviTrafficSegment> {

        public Integer segidx;
        public Integer time_s;

        public Builder segidx(Integer segidx) {
            this.segidx = segidx;
            return this;
        }

        public Builder time_s(Integer time_s) {
            this.time_s = time_s;
            return this;
        }

        @Override
        public NaviTrafficSegment build() {
            return new NaviTrafficSegment(this);
        }
    }
}
