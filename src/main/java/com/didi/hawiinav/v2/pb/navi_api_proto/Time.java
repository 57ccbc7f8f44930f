package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The times of a route request: the last bound fix, the phone's and the last received fix.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public final class Time extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer lastBindGpsTime;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer phoneTime;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer lastRecGpsTime;

    private Time(Builder builder) {
        this.lastBindGpsTime = builder.lastBindGpsTime;
        this.phoneTime = builder.phoneTime;
        this.lastRecGpsTime = builder.lastRecGpsTime;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<Time> {

        public Integer lastBindGpsTime;
        public Integer phoneTime;
        public Integer lastRecGpsTime;

        public Builder lastBindGpsTime(Integer lastBindGpsTime) {
            this.lastBindGpsTime = lastBindGpsTime;
            return this;
        }

        public Builder phoneTime(Integer phoneTime) {
            this.phoneTime = phoneTime;
            return this;
        }

        public Builder lastRecGpsTime(Integer lastRecGpsTime) {
            this.lastRecGpsTime = lastRecGpsTime;
            return this;
        }

        @Override
        public Time build() {
            return new Time(this);
        }
    }
}
