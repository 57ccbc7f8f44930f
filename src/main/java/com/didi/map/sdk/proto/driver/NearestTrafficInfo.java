package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The nearest jam on a route: its id and the time (s) and distance (m) left through it.
 */
public final class NearestTrafficInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long uniqueId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer remainEta;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer remainEda;

    private NearestTrafficInfo(Builder builder) {
        this.uniqueId = builder.uniqueId;
        this.remainEta = builder.remainEta;
        this.remainEda = builder.remainEda;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NearestTrafficInfo> {

        public Long uniqueId;
        public Integer remainEta;
        public Integer remainEda;

        public Builder() {
        }

        public Builder uniqueId(Long uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public Builder remainEta(Integer remainEta) {
            this.remainEta = remainEta;
            return this;
        }

        public Builder remainEda(Integer remainEda) {
            this.remainEda = remainEda;
            return this;
        }

        @Override
        public NearestTrafficInfo build() {
            return new NearestTrafficInfo(this);
        }
    }
}
