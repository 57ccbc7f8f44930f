package com.didi.nav.sdk.driver.data.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger has chosen a route: its trace id, the chosen route's id and when it was chosen, in
 * Wire protobuf form (no schema is had; the tags are chosen here).
 */
public final class NotifyDriverMsgPullNavi extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String psgMultiRouteTraceId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long selectRouteId;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long timestamp;

    private NotifyDriverMsgPullNavi(Builder builder) {
        this.psgMultiRouteTraceId = builder.psgMultiRouteTraceId;
        this.selectRouteId = builder.selectRouteId;
        this.timestamp = builder.timestamp;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NotifyDriverMsgPullNavi> {

        public String psgMultiRouteTraceId;
        public Long selectRouteId;
        public Long timestamp;

        public Builder() {
        }

        public Builder psgMultiRouteTraceId(String psgMultiRouteTraceId) {
            this.psgMultiRouteTraceId = psgMultiRouteTraceId;
            return this;
        }

        public Builder selectRouteId(Long selectRouteId) {
            this.selectRouteId = selectRouteId;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public NotifyDriverMsgPullNavi build() {
            return new NotifyDriverMsgPullNavi(this);
        }
    }
}
