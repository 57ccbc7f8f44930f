package com.didi.nav.sdk.driver.psglocation.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One passenger's answer: the passenger, its result (0 when a place is known), the place, the
 * heading, where the fix came from and its accuracy.
 */
public final class UserLocation extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long userId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 3)
    public final DoublePoint userLocation;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double direction;

    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public final LocationSource source;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer accuracy;

    private UserLocation(Builder builder) {
        this.userId = builder.userId;
        this.ret = builder.ret;
        this.userLocation = builder.userLocation;
        this.direction = builder.direction;
        this.source = builder.source;
        this.accuracy = builder.accuracy;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<UserLocation> {

        public Long userId;
        public Integer ret;
        public DoublePoint userLocation;
        public Double direction;
        public LocationSource source;
        public Integer accuracy;

        public Builder() {
        }

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder userLocation(DoublePoint userLocation) {
            this.userLocation = userLocation;
            return this;
        }

        public Builder direction(Double direction) {
            this.direction = direction;
            return this;
        }

        public Builder source(LocationSource source) {
            this.source = source;
            return this;
        }

        public Builder accuracy(Integer accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        @Override
        public UserLocation build() {
            return new UserLocation(this);
        }
    }
}
