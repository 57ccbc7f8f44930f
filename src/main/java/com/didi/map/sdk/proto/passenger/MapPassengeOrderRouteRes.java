package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;
import okio.ByteString;

/**
 * The route server's answer to a passenger's order route request: the result code and message,
 * the route (id, points, traffic, lights, eta in minutes and distance in metres), the driver's
 * position and heading, the track already driven, the order points of a shared ride, the
 * route's messages and the traffic events as the map engine's bytes.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class MapPassengeOrderRouteRes extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long routeDbId;

    @ProtoField(tag = 5)
    public final DiffGeoPoints routePoints;

    @ProtoField(tag = 6, label = Message.Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 7)
    public final RouteFeature rf;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 10)
    public final DoublePoint driverPoint;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer direction;

    @ProtoField(tag = 12)
    public final DiffGeoPoints trajPoints;

    @ProtoField(tag = 13, label = Message.Label.REPEATED, messageType = OdPoint.class)
    public final List<OdPoint> odPoints;

    @ProtoField(tag = 14, label = Message.Label.REPEATED, messageType = RouteMsg.class)
    public final List<RouteMsg> naviMsgs;

    @ProtoField(tag = 15, type = Message.Datatype.BYTES)
    public final ByteString guidePointCopywriting;

    @ProtoField(tag = 16, type = Message.Datatype.BYTES)
    public final ByteString trafficEvent;

    private MapPassengeOrderRouteRes(Builder builder) {
        this.ret = builder.ret;
        this.msg = builder.msg;
        this.routeId = builder.routeId;
        this.routeDbId = builder.routeDbId;
        this.routePoints = builder.routePoints;
        this.traffic = immutableCopyOf(builder.traffic);
        this.rf = builder.rf;
        this.eta = builder.eta;
        this.distance = builder.distance;
        this.driverPoint = builder.driverPoint;
        this.direction = builder.direction;
        this.trajPoints = builder.trajPoints;
        this.odPoints = immutableCopyOf(builder.odPoints);
        this.naviMsgs = immutableCopyOf(builder.naviMsgs);
        this.guidePointCopywriting = builder.guidePointCopywriting;
        this.trafficEvent = builder.trafficEvent;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<MapPassengeOrderRouteRes> {

        public Integer ret;
        public String msg;
        public Long routeId;
        public Long routeDbId;
        public DiffGeoPoints routePoints;
        public List<TrafficItem> traffic;
        public RouteFeature rf;
        public Integer eta;
        public Integer distance;
        public DoublePoint driverPoint;
        public Integer direction;
        public DiffGeoPoints trajPoints;
        public List<OdPoint> odPoints;
        public List<RouteMsg> naviMsgs;
        public ByteString guidePointCopywriting;
        public ByteString trafficEvent;

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder routeDbId(Long routeDbId) {
            this.routeDbId = routeDbId;
            return this;
        }

        public Builder routePoints(DiffGeoPoints routePoints) {
            this.routePoints = routePoints;
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = traffic;
            return this;
        }

        public Builder rf(RouteFeature rf) {
            this.rf = rf;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder driverPoint(DoublePoint driverPoint) {
            this.driverPoint = driverPoint;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        public Builder trajPoints(DiffGeoPoints trajPoints) {
            this.trajPoints = trajPoints;
            return this;
        }

        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = odPoints;
            return this;
        }

        public Builder naviMsgs(List<RouteMsg> naviMsgs) {
            this.naviMsgs = naviMsgs;
            return this;
        }

        public Builder guidePointCopywriting(ByteString guidePointCopywriting) {
            this.guidePointCopywriting = guidePointCopywriting;
            return this;
        }

        public Builder trafficEvent(ByteString trafficEvent) {
            this.trafficEvent = trafficEvent;
            return this;
        }

        @Override
        public MapPassengeOrderRouteRes build() {
            return new MapPassengeOrderRouteRes(this);
        }
    }
}
