package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A passenger's request for the route of an order's car: who asks, the order and its stage, the
 * route already shown, the pick-up and order end points, and the shared-ride fields.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class PassengerOrderRouteReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long curRouteId;

    @ProtoField(tag = 6, type = Message.Datatype.ENUM)
    public final enumOSType OS;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long passengerId;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public final Boolean isNeedTraj;

    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
    public final Boolean isCarpool;

    @ProtoField(tag = 13, type = Message.Datatype.INT64)
    public final Long routeDbId;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String travelId;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String lastOrderId;

    @ProtoField(tag = 16, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 17)
    public final DoublePoint pickupEndPoint;

    @ProtoField(tag = 18)
    public final DoublePoint orderEndPoint;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 21, type = Message.Datatype.INT32)
    public final Integer psgBizType;

    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String productId;

    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public final String countryId;

    private PassengerOrderRouteReq(Builder builder) {
        this.orderId = builder.orderId;
        this.phoneNum = builder.phoneNum;
        this.imei = builder.imei;
        this.driverId = builder.driverId;
        this.curRouteId = builder.curRouteId;
        this.OS = builder.OS;
        this.passengerId = builder.passengerId;
        this.bizType = builder.bizType;
        this.orderStage = builder.orderStage;
        this.version = builder.version;
        this.isNeedTraj = builder.isNeedTraj;
        this.isCarpool = builder.isCarpool;
        this.routeDbId = builder.routeDbId;
        this.travelId = builder.travelId;
        this.lastOrderId = builder.lastOrderId;
        this.timestamp = builder.timestamp;
        this.pickupEndPoint = builder.pickupEndPoint;
        this.orderEndPoint = builder.orderEndPoint;
        this.token = builder.token;
        this.didiVersion = builder.didiVersion;
        this.psgBizType = builder.psgBizType;
        this.sdkmaptype = builder.sdkmaptype;
        this.productId = builder.productId;
        this.countryId = builder.countryId;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<PassengerOrderRouteReq> {

        public String orderId;
        public String phoneNum;
        public String imei;
        public Long driverId;
        public Long curRouteId;
        public enumOSType OS;
        public Long passengerId;
        public Integer bizType;
        public Integer orderStage;
        public String version;
        public Boolean isNeedTraj;
        public Boolean isCarpool;
        public Long routeDbId;
        public String travelId;
        public String lastOrderId;
        public Long timestamp;
        public DoublePoint pickupEndPoint;
        public DoublePoint orderEndPoint;
        public String token;
        public String didiVersion;
        public Integer psgBizType;
        public String sdkmaptype;
        public String productId;
        public String countryId;

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder curRouteId(Long curRouteId) {
            this.curRouteId = curRouteId;
            return this;
        }

        public Builder OS(enumOSType OS) {
            this.OS = OS;
            return this;
        }

        public Builder passengerId(Long passengerId) {
            this.passengerId = passengerId;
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

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder isNeedTraj(Boolean isNeedTraj) {
            this.isNeedTraj = isNeedTraj;
            return this;
        }

        public Builder isCarpool(Boolean isCarpool) {
            this.isCarpool = isCarpool;
            return this;
        }

        public Builder routeDbId(Long routeDbId) {
            this.routeDbId = routeDbId;
            return this;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public Builder lastOrderId(String lastOrderId) {
            this.lastOrderId = lastOrderId;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder pickupEndPoint(DoublePoint pickupEndPoint) {
            this.pickupEndPoint = pickupEndPoint;
            return this;
        }

        public Builder orderEndPoint(DoublePoint orderEndPoint) {
            this.orderEndPoint = orderEndPoint;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder psgBizType(Integer psgBizType) {
            this.psgBizType = psgBizType;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder countryId(String countryId) {
            this.countryId = countryId;
            return this;
        }

        @Override
        public PassengerOrderRouteReq build() {
            return new PassengerOrderRouteReq(this);
        }
    }
}
