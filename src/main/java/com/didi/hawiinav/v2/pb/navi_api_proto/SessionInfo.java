package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The navigation session and the request's number in it.
 * Tags and enum values are chosen here: the route server's schema is not had.
 */
public final class SessionInfo extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String sessionId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long seq;

    private SessionInfo(Builder builder) {
        this.sessionId = builder.sessionId;
        this.seq = builder.seq;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<SessionInfo> {

        public String sessionId;
        public Long seq;

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder seq(Long seq) {
            this.seq = seq;
            return this;
        }

        @Override
        public SessionInfo build() {
            return new SessionInfo(this);
        }
    }
}
