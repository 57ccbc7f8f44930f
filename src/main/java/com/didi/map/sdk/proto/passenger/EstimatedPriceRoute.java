package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * One estimated route: its points, time and distance, labels, traffic, how it is drawn and
 * whether it may be chosen.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class EstimatedPriceRoute extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DoublePoint.class)
    public final List<DoublePoint> geo;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer ETASec;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer EDAMeter;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String routeLabel;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String rbTraceId;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long routeID;

    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public final Boolean isSelectable;

    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public final Boolean isExplainable;

    @ProtoField(tag = 9, type = Message.Datatype.ENUM)
    public final DrawingType dtype;

    @ProtoField(tag = 10, label = Message.Label.REPEATED, messageType = LabelItem.class)
    public final List<LabelItem> label;

    @ProtoField(tag = 11, label = Message.Label.REPEATED, messageType = TrafficItem.class)
    public final List<TrafficItem> traffic;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String appointedDetail;

    @ProtoField(tag = 13, label = Message.Label.REPEATED, messageType = UniqueRoute.class)
    public final List<UniqueRoute> uniqueRoutes;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String advantageLabel;

    @ProtoField(tag = 15, type = Message.Datatype.BOOL)
    public final Boolean isCollected;

    @ProtoField(tag = 16)
    public final RouteFeature rf;

    private EstimatedPriceRoute(Builder builder) {
        this.geo = immutableCopyOf(builder.geo);
        this.ETASec = builder.ETASec;
        this.EDAMeter = builder.EDAMeter;
        this.routeLabel = builder.routeLabel;
        this.rbTraceId = builder.rbTraceId;
        this.routeID = builder.routeID;
        this.isSelectable = builder.isSelectable;
        this.isExplainable = builder.isExplainable;
        this.dtype = builder.dtype;
        this.label = immutableCopyOf(builder.label);
        this.traffic = immutableCopyOf(builder.traffic);
        this.appointedDetail = builder.appointedDetail;
        this.uniqueRoutes = immutableCopyOf(builder.uniqueRoutes);
        this.advantageLabel = builder.advantageLabel;
        this.isCollected = builder.isCollected;
        this.rf = builder.rf;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EstimatedPriceRoute> {

        public List<DoublePoint> geo;
        public Integer ETASec;
        public Integer EDAMeter;
        public String routeLabel;
        public String rbTraceId;
        public Long routeID;
        public Boolean isSelectable;
        public Boolean isExplainable;
        public DrawingType dtype;
        public List<LabelItem> label;
        public List<TrafficItem> traffic;
        public String appointedDetail;
        public List<UniqueRoute> uniqueRoutes;
        public String advantageLabel;
        public Boolean isCollected;
        public RouteFeature rf;

        public Builder geo(List<DoublePoint> geo) {
            this.geo = geo;
            return this;
        }

        public Builder ETASec(Integer ETASec) {
            this.ETASec = ETASec;
            return this;
        }

        public Builder EDAMeter(Integer EDAMeter) {
            this.EDAMeter = EDAMeter;
            return this;
        }

        public Builder routeLabel(String routeLabel) {
            this.routeLabel = routeLabel;
            return this;
        }

        public Builder rbTraceId(String rbTraceId) {
            this.rbTraceId = rbTraceId;
            return this;
        }

        public Builder routeID(Long routeID) {
            this.routeID = routeID;
            return this;
        }

        public Builder isSelectable(Boolean isSelectable) {
            this.isSelectable = isSelectable;
            return this;
        }

        public Builder isExplainable(Boolean isExplainable) {
            this.isExplainable = isExplainable;
            return this;
        }

        public Builder dtype(DrawingType dtype) {
            this.dtype = dtype;
            return this;
        }

        public Builder label(List<LabelItem> label) {
            this.label = label;
            return this;
        }

        public Builder traffic(List<TrafficItem> traffic) {
            this.traffic = traffic;
            return this;
        }

        public Builder appointedDetail(String appointedDetail) {
            this.appointedDetail = appointedDetail;
            return this;
        }

        public Builder uniqueRoutes(List<UniqueRoute> uniqueRoutes) {
            this.uniqueRoutes = uniqueRoutes;
            return this;
        }

        public Builder advantageLabel(String advantageLabel) {
            this.advantageLabel = advantageLabel;
            return this;
        }

        public Builder isCollected(Boolean isCollected) {
            this.isCollected = isCollected;
            return this;
        }

        public Builder rf(RouteFeature rf) {
            this.rf = rf;
            return this;
        }

        @Override
        public EstimatedPriceRoute build() {
            return new EstimatedPriceRoute(this);
        }
    }
}
