package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A message on the route for the passenger (its kind and text).
 * Tags are chosen here: the map server's schema is not had.
 */
public final class RouteMsg extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msgStr;

    private RouteMsg(Builder builder) {
        this.type = builder.type;
        this.msgStr = builder.msgStr;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RouteMsg> {

        public Integer type;
        public String msgStr;

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder msgStr(String msgStr) {
            this.msgStr = msgStr;
            return this;
        }

        @Override
        public RouteMsg build() {
            return new RouteMsg(this);
        }
    }
}
