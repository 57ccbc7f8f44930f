package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One route's time (s) and distance (m) left to the destination, with its nearest jam.
 */
public final class RouteEtaEda extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eda;

    @ProtoField(tag = 4)
    public final NearestTrafficInfo nearTrafficInfo;

    private RouteEtaEda(Builder builder) {
        this.routeId = builder.routeId;
        this.eta = builder.eta;
        this.eda = builder.eda;
        this.nearTrafficInfo = builder.nearTrafficInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RouteEtaEda> {

        public Long routeId;
        public Integer eta;
        public Integer eda;
        public NearestTrafficInfo nearTrafficInfo;

        public Builder() {
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder eda(Integer eda) {
            this.eda = eda;
            return this;
        }

        public Builder nearTrafficInfo(NearestTrafficInfo nearTrafficInfo) {
            this.nearTrafficInfo = nearTrafficInfo;
            return this;
        }

        @Override
        public RouteEtaEda build() {
            return new RouteEtaEda(this);
        }
    }
}
