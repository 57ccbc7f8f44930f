package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * What the driver's app sends the map servers while an order is driven: who and which order,
 * the page and its state, the location matched to the route, the time (s) and distance (m) left
 * to each way point and then the destination (ETAs, EDAs), and those of each route shown.
 */
public final class DriverStatus extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long driverID;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String travelID;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String orderID;

    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public final enumAppPage AppPage;

    @ProtoField(tag = 6, type = Message.Datatype.ENUM)
    public final enumAppState AppState;

    @ProtoField(tag = 7)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 8)
    public final AdsorbLocInfo AdsorbLocInfo;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer abnormalScene;

    @ProtoField(tag = 10, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> ETAs;

    @ProtoField(tag = 11, type = Message.Datatype.INT32, label = Message.Label.REPEATED)
    public final List<Integer> EDAs;

    @ProtoField(tag = 12, label = Message.Label.REPEATED, messageType = RouteEtaEda.class)
    public final List<RouteEtaEda> etaEdaList;

    private DriverStatus(Builder builder) {
        this.driverID = builder.driverID;
        this.bizType = builder.bizType;
        this.travelID = builder.travelID;
        this.orderID = builder.orderID;
        this.AppPage = builder.AppPage;
        this.AppState = builder.AppState;
        this.visitorInfo = builder.visitorInfo;
        this.AdsorbLocInfo = builder.AdsorbLocInfo;
        this.abnormalScene = builder.abnormalScene;
        this.ETAs = immutableCopyOf(builder.ETAs);
        this.EDAs = immutableCopyOf(builder.EDAs);
        this.etaEdaList = immutableCopyOf(builder.etaEdaList);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverStatus> {

        public Long driverID;
        public Integer bizType;
        public String travelID;
        public String orderID;
        public enumAppPage AppPage;
        public enumAppState AppState;
        public VisitorInfo visitorInfo;
        public AdsorbLocInfo AdsorbLocInfo;
        public Integer abnormalScene;
        public List<Integer> ETAs;
        public List<Integer> EDAs;
        public List<RouteEtaEda> etaEdaList;

        public Builder() {
        }

        public Builder driverID(Long driverID) {
            this.driverID = driverID;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder travelID(String travelID) {
            this.travelID = travelID;
            return this;
        }

        public Builder orderID(String orderID) {
            this.orderID = orderID;
            return this;
        }

        public Builder AppPage(enumAppPage AppPage) {
            this.AppPage = AppPage;
            return this;
        }

        public Builder AppState(enumAppState AppState) {
            this.AppState = AppState;
            return this;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder AdsorbLocInfo(AdsorbLocInfo AdsorbLocInfo) {
            this.AdsorbLocInfo = AdsorbLocInfo;
            return this;
        }

        public Builder abnormalScene(Integer abnormalScene) {
            this.abnormalScene = abnormalScene;
            return this;
        }

        public Builder ETAs(List<Integer> ETAs) {
            this.ETAs = checkForNulls(ETAs);
            return this;
        }

        public Builder EDAs(List<Integer> EDAs) {
            this.EDAs = checkForNulls(EDAs);
            return this;
        }

        public Builder etaEdaList(List<RouteEtaEda> etaEdaList) {
            this.etaEdaList = checkForNulls(etaEdaList);
            return this;
        }

        @Override
        public DriverStatus build() {
            return new DriverStatus(this);
        }
    }
}
