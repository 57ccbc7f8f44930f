package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver's location and heading (degrees from north).
 */
public final class DriverLoc extends Message {

    @ProtoField(tag = 1)
    public final DoublePoint point;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer direction;

    private DriverLoc(Builder builder) {
        this.point = builder.point;
        this.direction = builder.direction;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverLoc> {

        public DoublePoint point;
        public Integer direction;

        public Builder() {
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        @Override
        public DriverLoc build() {
            return new DriverLoc(this);
        }
    }
}
