package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The traffic event that the driver asked to avoid: its place on the route and its id.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public final class AvoidJamInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer avoidJamGeoIdx;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String eventId;

    private AvoidJamInfo(Builder builder) {
        this.avoidJamGeoIdx = builder.avoidJamGeoIdx;
        this.eventId = builder.eventId;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<AvoidJamInfo> {

        public Integer avoidJamGeoIdx;
        public String eventId;

        public Builder avoidJamGeoIdx(Integer avoidJamGeoIdx) {
            this.avoidJamGeoIdx = avoidJamGeoIdx;
            return this;
        }

        public Builder eventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        public AvoidJamInfo build() {
            return new AvoidJamInfo(this);
        }
    }
}
