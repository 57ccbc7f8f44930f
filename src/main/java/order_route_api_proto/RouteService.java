package order_route_api_proto;

import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

/**
 * The passenger route service: a route request between two named points and its answer (the
 * route's points and traffic). Wire messages with the fields RoutePlanner sets and reads, and
 * protobuf's builder and getters it calls: an unset field reads as 0 or "". Tags are chosen here:
 * the route server's schema is not had.
 */
public final class RouteService {

    private RouteService() {
    }

    public static final class RouteReq extends Message {

        @ProtoField(tag = 1)
        public final Basic.DoublePoint startPoint;
        @ProtoField(tag = 2)
        public final Basic.DoublePoint destPoint;
        @ProtoField(tag = 3, type = Message.Datatype.STRING)
        public final String orderId;
        @ProtoField(tag = 4, type = Message.Datatype.INT64)
        public final Long driverId;
        @ProtoField(tag = 5, type = Message.Datatype.INT32)
        public final Integer bizType;
        @ProtoField(tag = 6, type = Message.Datatype.INT32)
        public final Integer orderStage;
        @ProtoField(tag = 7, type = Message.Datatype.STRING)
        public final String callerId;
        @ProtoField(tag = 8, type = Message.Datatype.STRING)
        public final String token;
        @ProtoField(tag = 9, type = Message.Datatype.INT64)
        public final Long timestamp;
        @ProtoField(tag = 10, type = Message.Datatype.STRING)
        public final String mapType;
        @ProtoField(tag = 11, type = Message.Datatype.INT64)
        public final Long passengerId;
        @ProtoField(tag = 12, type = Message.Datatype.BOOL)
        public final Boolean needTraffic;
        @ProtoField(tag = 13, type = Message.Datatype.STRING)
        public final String psgPhone;
        @ProtoField(tag = 14, type = Message.Datatype.INT64)
        public final Long expectedRouteId;

        private RouteReq(Builder builder) {
            this.startPoint = builder.startPoint;
            this.destPoint = builder.destPoint;
            this.orderId = builder.orderId;
            this.driverId = builder.driverId;
            this.bizType = builder.bizType;
            this.orderStage = builder.orderStage;
            this.callerId = builder.callerId;
            this.token = builder.token;
            this.timestamp = builder.timestamp;
            this.mapType = builder.mapType;
            this.passengerId = builder.passengerId;
            this.needTraffic = builder.needTraffic;
            this.psgPhone = builder.psgPhone;
            this.expectedRouteId = builder.expectedRouteId;
            setBuilder(builder);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<RouteReq> {
            public Basic.DoublePoint startPoint;
            public Basic.DoublePoint destPoint;
            public String orderId;
            public Long driverId;
            public Integer bizType;
            public Integer orderStage;
            public String callerId;
            public String token;
            public Long timestamp;
            public String mapType;
            public Long passengerId;
            public Boolean needTraffic;
            public String psgPhone;
            public Long expectedRouteId;

            public Builder setStartPoint(Basic.DoublePoint value) {
                this.startPoint = value;
                return this;
            }

            public Builder setDestPoint(Basic.DoublePoint value) {
                this.destPoint = value;
                return this;
            }

            public Builder setOrderId(String value) {
                this.orderId = value;
                return this;
            }

            public Builder setDriverId(long value) {
                this.driverId = value;
                return this;
            }

            public Builder setBizType(int value) {
                this.bizType = value;
                return this;
            }

            public Builder setOrderStage(int value) {
                this.orderStage = value;
                return this;
            }

            public Builder setCallerId(String value) {
                this.callerId = value;
                return this;
            }

            public Builder setToken(String value) {
                this.token = value;
                return this;
            }

            public Builder setTimestamp(long value) {
                this.timestamp = value;
                return this;
            }

            public Builder setMapType(String value) {
                this.mapType = value;
                return this;
            }

            public Builder setPassengerId(long value) {
                this.passengerId = value;
                return this;
            }

            public Builder setNeedTraffic(boolean value) {
                this.needTraffic = value;
                return this;
            }

            public Builder setPsgPhone(String value) {
                this.psgPhone = value;
                return this;
            }

            public Builder setExpectedRouteId(long value) {
                this.expectedRouteId = value;
                return this;
            }

            public Builder startPoint(Basic.DoublePoint startPoint) {
                this.startPoint = startPoint;
                return this;
            }

            public Builder destPoint(Basic.DoublePoint destPoint) {
                this.destPoint = destPoint;
                return this;
            }

            public Builder orderId(String orderId) {
                this.orderId = orderId;
                return this;
            }

            public Builder driverId(Long driverId) {
                this.driverId = driverId;
                return this;
            }

            public Builder bizType(Integer bizType) {
                this.bizType = bizType;
                return this;
            }

            public Builder orderStage(Integer orderStage) {
                this.orderStage = orderStage;
                return this;
            }

            public Builder callerId(String callerId) {
                this.callerId = callerId;
                return this;
            }

            public Builder token(String token) {
                this.token = token;
                return this;
            }

            public Builder timestamp(Long timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public Builder mapType(String mapType) {
                this.mapType = mapType;
                return this;
            }

            public Builder passengerId(Long passengerId) {
                this.passengerId = passengerId;
                return this;
            }

            public Builder needTraffic(Boolean needTraffic) {
                this.needTraffic = needTraffic;
                return this;
            }

            public Builder psgPhone(String psgPhone) {
                this.psgPhone = psgPhone;
                return this;
            }

            public Builder expectedRouteId(Long expectedRouteId) {
                this.expectedRouteId = expectedRouteId;
                return this;
            }

            @Override
            public RouteReq build() {
                return new RouteReq(this);
            }
        }
    }

    public static final class RouteRes extends Message {

        @ProtoField(tag = 1, type = Message.Datatype.INT32)
        public final Integer ret;
        @ProtoField(tag = 2, type = Message.Datatype.INT64)
        public final Long routeId;
        @ProtoField(tag = 3, type = Message.Datatype.INT32)
        public final Integer eta;
        @ProtoField(tag = 4, type = Message.Datatype.INT32)
        public final Integer distance;
        @ProtoField(tag = 5, label = Message.Label.REPEATED, messageType = Basic.DoublePoint.class)
        public final List<Basic.DoublePoint> geo;
        @ProtoField(tag = 6, label = Message.Label.REPEATED, messageType = Basic.TrafficItem.class)
        public final List<Basic.TrafficItem> traffic;

        private RouteRes(Builder builder) {
            this.ret = builder.ret;
            this.routeId = builder.routeId;
            this.eta = builder.eta;
            this.distance = builder.distance;
            this.geo = immutableCopyOf(builder.geo);
            this.traffic = immutableCopyOf(builder.traffic);
            setBuilder(builder);
        }

        public static RouteRes parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return OrderRouteApi.parse(data, RouteRes.class);
        }

        public int getRet() {
            return Wire.get(ret, 0);
        }

        public long getRouteId() {
            return Wire.get(routeId, 0L);
        }

        public int getEta() {
            return Wire.get(eta, 0);
        }

        public int getDistance() {
            return Wire.get(distance, 0);
        }

        public List<Basic.DoublePoint> getGeoList() {
            return geo;
        }

        public int getGeoCount() {
            return geo.size();
        }

        public Basic.DoublePoint getGeo(int index) {
            return geo.get(index);
        }

        public List<Basic.TrafficItem> getTrafficList() {
            return traffic;
        }

        public int getTrafficCount() {
            return traffic.size();
        }

        public Basic.TrafficItem getTraffic(int index) {
            return traffic.get(index);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder extends Message.Builder<RouteRes> {
            public Integer ret;
            public Long routeId;
            public Integer eta;
            public Integer distance;
            public List<Basic.DoublePoint> geo;
            public List<Basic.TrafficItem> traffic;

            public Builder ret(Integer ret) {
                this.ret = ret;
                return this;
            }

            public Builder routeId(Long routeId) {
                this.routeId = routeId;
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

            public Builder geo(List<Basic.DoublePoint> geo) {
                this.geo = geo;
                return this;
            }

            public Builder traffic(List<Basic.TrafficItem> traffic) {
                this.traffic = traffic;
                return this;
            }

            @Override
            public RouteRes build() {
                return new RouteRes(this);
            }
        }
    }
}
