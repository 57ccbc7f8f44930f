package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The stretch of an estimated route that no other estimated route shares, as indexes into the
 * route's points. Tags are chosen here: the map server's schema is not had.
 */
public final class UniqueRoute extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer startIdx;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer endIdx;

    private UniqueRoute(Builder builder) {
        this.startIdx = builder.startIdx;
        this.endIdx = builder.endIdx;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<UniqueRoute> {

        public Integer startIdx;
        public Integer endIdx;

        public Builder startIdx(Integer startIdx) {
            this.startIdx = startIdx;
            return this;
        }

        public Builder endIdx(Integer endIdx) {
            this.endIdx = endIdx;
            return this;
        }

        @Override
        public UniqueRoute build() {
            return new UniqueRoute(this);
        }
    }
}
