package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Where the car is in its navigation: the guidance time and its position.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class NaviStatus extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer coorStart;

    @ProtoField(tag = 2)
    public final DoublePoint position;

    private NaviStatus(Builder builder) {
        this.coorStart = builder.coorStart;
        this.position = builder.position;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NaviStatus> {

        public Integer coorStart;
        public DoublePoint position;

        public Builder coorStart(Integer coorStart) {
            this.coorStart = coorStart;
            return this;
        }

        public Builder position(DoublePoint position) {
            this.position = position;
            return this;
        }

        @Override
        public NaviStatus build() {
            return new NaviStatus(this);
        }
    }
}
