package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * An estimate: its routes, and the toast shown when a route can't be collected.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class EstimateInfo extends Message {

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = EstimatedPriceRoute.class)
    public final List<EstimatedPriceRoute> route;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String noCollectToast;

    private EstimateInfo(Builder builder) {
        this.route = immutableCopyOf(builder.route);
        this.noCollectToast = builder.noCollectToast;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<EstimateInfo> {

        public List<EstimatedPriceRoute> route;
        public String noCollectToast;

        public Builder route(List<EstimatedPriceRoute> route) {
            this.route = route;
            return this;
        }

        public Builder noCollectToast(String noCollectToast) {
            this.noCollectToast = noCollectToast;
            return this;
        }

        @Override
        public EstimateInfo build() {
            return new EstimateInfo(this);
        }
    }
}
