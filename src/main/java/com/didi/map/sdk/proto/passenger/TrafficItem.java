package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The traffic state of a stretch of the route: its status, the indexes of the route points it
 * spans (and how far into its first and last stretch it starts and ends), its ends, and the
 * event on it.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class TrafficItem extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer status;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer startIndex;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer endIndex;

    @ProtoField(tag = 4)
    public final DoublePoint startPoint;

    @ProtoField(tag = 5)
    public final DoublePoint endPoint;

    @ProtoField(tag = 6)
    public final NaviTraffic navi_traffic;

    @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
    public final Float startRatio;

    @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
    public final Float endRatio;

    private TrafficItem(Builder builder) {
        this.status = builder.status;
        this.startIndex = builder.startIndex;
        this.endIndex = builder.endIndex;
        this.startPoint = builder.startPoint;
        this.endPoint = builder.endPoint;
        this.navi_traffic = builder.navi_traffic;
        this.startRatio = builder.startRatio;
        this.endRatio = builder.endRatio;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TrafficItem> {

        public Integer status;
        public Integer startIndex;
        public Integer endIndex;
        public DoublePoint startPoint;
        public DoublePoint endPoint;
        public NaviTraffic navi_traffic;
        public Float startRatio;
        public Float endRatio;

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder startIndex(Integer startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder endIndex(Integer endIndex) {
            this.endIndex = endIndex;
            return this;
        }

        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder navi_traffic(NaviTraffic navi_traffic) {
            this.navi_traffic = navi_traffic;
            return this;
        }

        public Builder startRatio(Float startRatio) {
            this.startRatio = startRatio;
            return this;
        }

        public Builder endRatio(Float endRatio) {
            this.endRatio = endRatio;
            return this;
        }

        @Override
        public TrafficItem build() {
            return new TrafficItem(this);
        }
    }
}
