package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A request for the traffic on a route: the route, who asks (role 1 driver, 2 passenger), the
 * shared ride's end point, whether events are wanted and the car's navigation status.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class TrafficStatusReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String routeEngineType;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public final Boolean showEvent;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String travelId;

    @ProtoField(tag = 7)
    public final DoublePoint passengerEndPoint;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String ticket;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer role;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long passengerId;

    @ProtoField(tag = 12, type = Message.Datatype.ENUM)
    public final enumOSType OS;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer is_navi;

    @ProtoField(tag = 14)
    public final NaviStatus status;

    private TrafficStatusReq(Builder builder) {
        this.routeId = builder.routeId;
        this.sdkmaptype = builder.sdkmaptype;
        this.routeEngineType = builder.routeEngineType;
        this.version = builder.version;
        this.showEvent = builder.showEvent;
        this.travelId = builder.travelId;
        this.passengerEndPoint = builder.passengerEndPoint;
        this.ticket = builder.ticket;
        this.role = builder.role;
        this.phoneNum = builder.phoneNum;
        this.passengerId = builder.passengerId;
        this.OS = builder.OS;
        this.is_navi = builder.is_navi;
        this.status = builder.status;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TrafficStatusReq> {

        public Long routeId;
        public String sdkmaptype;
        public String routeEngineType;
        public String version;
        public Boolean showEvent;
        public String travelId;
        public DoublePoint passengerEndPoint;
        public String ticket;
        public Integer role;
        public String phoneNum;
        public Long passengerId;
        public enumOSType OS;
        public Integer is_navi;
        public NaviStatus status;

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder routeEngineType(String routeEngineType) {
            this.routeEngineType = routeEngineType;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder showEvent(Boolean showEvent) {
            this.showEvent = showEvent;
            return this;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public Builder passengerEndPoint(DoublePoint passengerEndPoint) {
            this.passengerEndPoint = passengerEndPoint;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder role(Integer role) {
            this.role = role;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder passengerId(Long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder OS(enumOSType OS) {
            this.OS = OS;
            return this;
        }

        public Builder is_navi(Integer is_navi) {
            this.is_navi = is_navi;
            return this;
        }

        public Builder status(NaviStatus status) {
            this.status = status;
            return this;
        }

        @Override
        public TrafficStatusReq build() {
            return new TrafficStatusReq(this);
        }
    }
}
