package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The dispatch that the route request belongs to.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public final class DispatchInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String dispatchId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer dispatchType;

    private DispatchInfo(Builder builder) {
        this.dispatchId = builder.dispatchId;
        this.dispatchType = builder.dispatchType;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<DispatchInfo> {

        public String dispatchId;
        public Integer dispatchType;

        public Builder dispatchId(String dispatchId) {
            this.dispatchId = dispatchId;
            return this;
        }

        public Builder dispatchType(Integer dispatchType) {
            this.dispatchType = dispatchType;
            return this;
        }

        @Override
        public DispatchInfo build() {
            return new DispatchInfo(this);
        }
    }
}
