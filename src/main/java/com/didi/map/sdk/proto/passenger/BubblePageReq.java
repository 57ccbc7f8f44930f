package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The bubble page's route request: the estimate route asked for, who asks, the order's kind and
 * the cities and business it is for.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class BubblePageReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long estimateRouteID;

    @ProtoField(tag = 2)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String lang;

    @ProtoField(tag = 4, type = Message.Datatype.ENUM)
    public final EpfOrderType orderType;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer routeType;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer startCityID;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer endCityID;

    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public final Long passengerID;

    private BubblePageReq(Builder builder) {
        this.estimateRouteID = builder.estimateRouteID;
        this.visitorInfo = builder.visitorInfo;
        this.lang = builder.lang;
        this.orderType = builder.orderType;
        this.routeType = builder.routeType;
        this.bizType = builder.bizType;
        this.startCityID = builder.startCityID;
        this.endCityID = builder.endCityID;
        this.passengerID = builder.passengerID;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<BubblePageReq> {

        public Long estimateRouteID;
        public VisitorInfo visitorInfo;
        public String lang;
        public EpfOrderType orderType;
        public Integer routeType;
        public Integer bizType;
        public Integer startCityID;
        public Integer endCityID;
        public Long passengerID;

        public Builder estimateRouteID(Long estimateRouteID) {
            this.estimateRouteID = estimateRouteID;
            return this;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder orderType(EpfOrderType orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder routeType(Integer routeType) {
            this.routeType = routeType;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder startCityID(Integer startCityID) {
            this.startCityID = startCityID;
            return this;
        }

        public Builder endCityID(Integer endCityID) {
            this.endCityID = endCityID;
            return this;
        }

        public Builder passengerID(Long passengerID) {
            this.passengerID = passengerID;
            return this;
        }

        @Override
        public BubblePageReq build() {
            return new BubblePageReq(this);
        }
    }
}
