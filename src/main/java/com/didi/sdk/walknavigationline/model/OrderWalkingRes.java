package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The walking-route service's answer: ret 0 with the route's points, its length (m) and time
 * (s); -9 where there is no walking route; other values a failure.
 */
public final class OrderWalkingRes extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = DoubleGeo.class)
    public final List<DoubleGeo> geos;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer distM;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer etaS;

    private OrderWalkingRes(Builder builder) {
        this.ret = builder.ret;
        this.msg = builder.msg;
        this.geos = immutableCopyOf(builder.geos);
        this.distM = builder.distM;
        this.etaS = builder.etaS;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OrderWalkingRes> {

        public Integer ret;
        public String msg;
        public List<DoubleGeo> geos;
        public Integer distM;
        public Integer etaS;

        public Builder() {
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder geos(List<DoubleGeo> geos) {
            this.geos = checkForNulls(geos);
            return this;
        }

        public Builder distM(Integer distM) {
            this.distM = distM;
            return this;
        }

        public Builder etaS(Integer etaS) {
            this.etaS = etaS;
            return this;
        }

        @Override
        public OrderWalkingRes build() {
            return new OrderWalkingRes(this);
        }
    }
}
