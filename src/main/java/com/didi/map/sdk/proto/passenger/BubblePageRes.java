package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The bubble page's answer: its return code (0 for success), message and the estimate.
 * Tags are chosen here: the map server's schema is not had.
 */
public final class BubblePageRes extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3)
    public final EstimateInfo estimateInfo;

    private BubblePageRes(Builder builder) {
        this.ret = builder.ret;
        this.msg = builder.msg;
        this.estimateInfo = builder.estimateInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<BubblePageRes> {

        public Integer ret;
        public String msg;
        public EstimateInfo estimateInfo;

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder estimateInfo(EstimateInfo estimateInfo) {
            this.estimateInfo = estimateInfo;
            return this;
        }

        @Override
        public BubblePageRes build() {
            return new BubblePageRes(this);
        }
    }
}
