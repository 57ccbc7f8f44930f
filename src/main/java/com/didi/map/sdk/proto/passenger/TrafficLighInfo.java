package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A traffic light on the route.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class TrafficLighInfo extends Message {

    @ProtoField(tag = 1)
    public final DoublePoint point;

    private TrafficLighInfo(Builder builder) {
        this.point = builder.point;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TrafficLighInfo> {

        public DoublePoint point;

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        @Override
        public TrafficLighInfo build() {
            return new TrafficLighInfo(this);
        }
    }
}
