package com.didi.nav.sdk.driver.data.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/** The passenger has chosen a route: its trace id, in Wire protobuf form. */
public final class NotifyDriverMsgPullNavi extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String psgMultiRouteTraceId;

    private NotifyDriverMsgPullNavi(Builder builder) {
        this.psgMultiRouteTraceId = builder.psgMultiRouteTraceId;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NotifyDriverMsgPullNavi> {

        public String psgMultiRouteTraceId;

        public Builder() {
        }

        public Builder psgMultiRouteTraceId(String psgMultiRouteTraceId) {
            this.psgMultiRouteTraceId = psgMultiRouteTraceId;
            return this;
        }

        @Override
        public NotifyDriverMsgPullNavi build() {
            return new NotifyDriverMsgPullNavi(this);
        }
    }
}
