package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;
import okio.ByteString;

/**
 * The traffic on a route: the result code, the stretches' states, the segments' times, and the
 * events as the map engine's and the navigation engine's bytes.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class TrafficStatusRes extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, label = Message.Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = NaviTrafficSegment.class)
    public final List<NaviTrafficSegment> traffic_segments;

    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString event;

    @ProtoField(tag = 5, type = Message.Datatype.BYTES)
    public final ByteString naviEvents;

    private TrafficStatusRes(Builder builder) {
        this.ret = builder.ret;
        this.traffic = immutableCopyOf(builder.traffic);
        this.traffic_segments = immutableCopyOf(builder.traffic_segments);
        this.event = builder.event;
        this.naviEvents = builder.naviEvents;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TrafficStatusRes> {

        public Integer ret;
        public List<TrafficItem> traffic;
        public List<NaviTrafficSegment> traffic_segments;
        public ByteString event;
        public ByteString naviEvents;

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = traffic;
            return this;
        }

        public Builder traffic_segments(List<NaviTrafficSegment> traffic_segments) {
            this.traffic_segments = traffic_segments;
            return this;
        }

        public Builder event(ByteString event) {
            this.event = event;
            return this;
        }

        public Builder naviEvents(ByteString naviEvents) {
            this.naviEvents = naviEvents;
            return this;
        }

        @Override
        public TrafficStatusRes build() {
            return new TrafficStatusRes(this);
        }
    }
}
