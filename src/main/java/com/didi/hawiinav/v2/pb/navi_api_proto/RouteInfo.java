package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint;
import com.didi.hawiinav.v2.pb.order_route_api_proto.HisTraj;
import com.didi.hawiinav.v2.pb.order_route_api_proto.NaviStatus;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The route asked for: its ends and pass points, the driver's state, track and times, the
 * order's city, business and dispatch, and the driver's preferences.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public final class RouteInfo extends Message {

    @ProtoField(tag = 1)
    public final DoublePoint startPoint;

    @ProtoField(tag = 2)
    public final DoublePoint endPoint;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = DoublePoint.class)
    public final List<DoublePoint> passPoint;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer eventType;

    @ProtoField(tag = 5)
    public final NaviStatus naviStatus;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long lastRouteId;

    @ProtoField(tag = 7)
    public final BindInfo bindInfo;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer routeCnt;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String routeScene;

    @ProtoField(tag = 10)
    public final HisTraj trajs;

    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long press_dia_link;

    @ProtoField(tag = 12)
    public final Time time;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String cityId;

    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer biztype;

    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer yawVersion;

    @ProtoField(tag = 16, type = Message.Datatype.INT32)
    public final Integer yawType;

    @ProtoField(tag = 17)
    public final DispatchInfo dispatchInfo;

    @ProtoField(tag = 18, type = Message.Datatype.ENUM)
    public final NaviScene naviScene;

    @ProtoField(tag = 19)
    public final RouteStrategy routeStrategy;

    @ProtoField(tag = 20, type = Message.Datatype.ENUM)
    public final NaviPage page;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String tripId;

    @ProtoField(tag = 22, type = Message.Datatype.INT32)
    public final Integer passedPointCnt;

    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String guidePointExtend;

    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public final String toRankerJson;

    @ProtoField(tag = 25, type = Message.Datatype.INT64, label = Message.Label.REPEATED)
    public final List<Long> optionalRouteIds;

    @ProtoField(tag = 26)
    public final AvoidJamInfo avoidJamInfo;

    private RouteInfo(Builder builder) {
        this.startPoint = builder.startPoint;
        this.endPoint = builder.endPoint;
        this.passPoint = immutableCopyOf(builder.passPoint);
        this.eventType = builder.eventType;
        this.naviStatus = builder.naviStatus;
        this.lastRouteId = builder.lastRouteId;
        this.bindInfo = builder.bindInfo;
        this.routeCnt = builder.routeCnt;
        this.routeScene = builder.routeScene;
        this.trajs = builder.trajs;
        this.press_dia_link = builder.press_dia_link;
        this.time = builder.time;
        this.cityId = builder.cityId;
        this.biztype = builder.biztype;
        this.yawVersion = builder.yawVersion;
        this.yawType = builder.yawType;
        this.dispatchInfo = builder.dispatchInfo;
        this.naviScene = builder.naviScene;
        this.routeStrategy = builder.routeStrategy;
        this.page = builder.page;
        this.tripId = builder.tripId;
        this.passedPointCnt = builder.passedPointCnt;
        this.guidePointExtend = builder.guidePointExtend;
        this.toRankerJson = builder.toRankerJson;
        this.optionalRouteIds = immutableCopyOf(builder.optionalRouteIds);
        this.avoidJamInfo = builder.avoidJamInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RouteInfo> {

        public DoublePoint startPoint;
        public DoublePoint endPoint;
        public List<DoublePoint> passPoint;
        public Integer eventType;
        public NaviStatus naviStatus;
        public Long lastRouteId;
        public BindInfo bindInfo;
        public Integer routeCnt;
        public String routeScene;
        public HisTraj trajs;
        public Long press_dia_link;
        public Time time;
        public String cityId;
        public Integer biztype;
        public Integer yawVersion;
        public Integer yawType;
        public DispatchInfo dispatchInfo;
        public NaviScene naviScene;
        public RouteStrategy routeStrategy;
        public NaviPage page;
        public String tripId;
        public Integer passedPointCnt;
        public String guidePointExtend;
        public String toRankerJson;
        public List<Long> optionalRouteIds;
        public AvoidJamInfo avoidJamInfo;

        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder passPoint(List<DoublePoint> passPoint) {
            this.passPoint = passPoint;
            return this;
        }

        public Builder eventType(Integer eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder naviStatus(NaviStatus naviStatus) {
            this.naviStatus = naviStatus;
            return this;
        }

        public Builder lastRouteId(Long lastRouteId) {
            this.lastRouteId = lastRouteId;
            return this;
        }

        public Builder bindInfo(BindInfo bindInfo) {
            this.bindInfo = bindInfo;
            return this;
        }

        public Builder routeCnt(Integer routeCnt) {
            this.routeCnt = routeCnt;
            return this;
        }

        public Builder routeScene(String routeScene) {
            this.routeScene = routeScene;
            return this;
        }

        public Builder trajs(HisTraj trajs) {
            this.trajs = trajs;
            return this;
        }

        public Builder press_dia_link(Long press_dia_link) {
            this.press_dia_link = press_dia_link;
            return this;
        }

        public Builder time(Time time) {
            this.time = time;
            return this;
        }

        public Builder cityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder biztype(Integer biztype) {
            this.biztype = biztype;
            return this;
        }

        public Builder yawVersion(Integer yawVersion) {
            this.yawVersion = yawVersion;
            return this;
        }

        public Builder yawType(Integer yawType) {
            this.yawType = yawType;
            return this;
        }

        public Builder dispatchInfo(DispatchInfo dispatchInfo) {
            this.dispatchInfo = dispatchInfo;
            return this;
        }

        public Builder naviScene(NaviScene naviScene) {
            this.naviScene = naviScene;
            return this;
        }

        public Builder routeStrategy(RouteStrategy routeStrategy) {
            this.routeStrategy = routeStrategy;
            return this;
        }

        public Builder page(NaviPage page) {
            this.page = page;
            return this;
        }

        public Builder tripId(String tripId) {
            this.tripId = tripId;
            return this;
        }

        public Builder passedPointCnt(Integer passedPointCnt) {
            this.passedPointCnt = passedPointCnt;
            return this;
        }

        public Builder guidePointExtend(String guidePointExtend) {
            this.guidePointExtend = guidePointExtend;
            return this;
        }

        public Builder toRankerJson(String toRankerJson) {
            this.toRankerJson = toRankerJson;
            return this;
        }

        public Builder optionalRouteIds(List<Long> optionalRouteIds) {
            this.optionalRouteIds = optionalRouteIds;
            return this;
        }

        public Builder avoidJamInfo(AvoidJamInfo avoidJamInfo) {
            this.avoidJamInfo = avoidJamInfo;
            return this;
        }

        @Override
        public RouteInfo build() {
            return new RouteInfo(this);
        }
    }
}
