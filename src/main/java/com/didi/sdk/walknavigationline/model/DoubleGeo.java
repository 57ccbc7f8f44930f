package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** A point of the walking-route service's messages: longitude and latitude in degrees. */
public final class DoubleGeo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.FLOAT)
    public final Float lng;

    @ProtoField(tag = 2, type = Message.Datatype.FLOAT)
    public final Float lat;

    public DoubleGeo(Float lng, Float lat) {
        this.lng = lng;
        this.lat = lat;
    }

    private DoubleGeo(Builder builder) {
        this(builder.lng, builder.lat);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DoubleGeo> {

        public Float lng;
        public Float lat;

        public Builder() {
        }

        public Builder(DoubleGeo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.lng = message.lng;
            this.lat = message.lat;
        }

        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }

        @Override
        public DoubleGeo build() {
            return new DoubleGeo(this);
        }
    }
}
