package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The route server's answer to a driver's order route request: the route's lines and the index of
 * the point in them where the current destination stands.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class DriverOrderRouteRes extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DiffGeoPoints.class)
    public final List<DiffGeoPoints> routeGeos;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer curDstRouteGeoIndex;

    private DriverOrderRouteRes(Builder builder) {
        this.routeGeos = immutableCopyOf(builder.routeGeos);
        this.curDstRouteGeoIndex = builder.curDstRouteGeoIndex;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DriverOrderRouteRes> {

        public List<DiffGeoPoints> routeGeos;
        public Integer curDstRouteGeoIndex;

        public Builder routeGeos(List<DiffGeoPoints> routeGeos) {
            this.routeGeos = routeGeos;
            return this;
        }

        public Builder curDstRouteGeoIndex(Integer curDstRouteGeoIndex) {
            this.curDstRouteGeoIndex = curDstRouteGeoIndex;
            return this;
        }

        @Override
        public DriverOrderRouteRes build() {
            return new DriverOrderRouteRes(this);
        }
    }
}
