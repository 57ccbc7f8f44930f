package com.didi.nav.sdk.driver.psglocation.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** A place as longitude and latitude, in Wire protobuf form. */
public final class DoublePoint extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double dlng;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double dlat;

    private DoublePoint(Builder builder) {
        this.dlng = builder.dlng;
        this.dlat = builder.dlat;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DoublePoint> {

        public Double dlng;
        public Double dlat;

        public Builder() {
        }

        public Builder dlng(Double dlng) {
            this.dlng = dlng;
            return this;
        }

        public Builder dlat(Double dlat) {
            this.dlat = dlat;
            return this;
        }

        @Override
        public DoublePoint build() {
            return new DoublePoint(this);
        }
    }
}
