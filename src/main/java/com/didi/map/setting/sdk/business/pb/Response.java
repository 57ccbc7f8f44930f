package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The settings server's answer: an error code and message (none or 0 is success), the version of
 * the settings it holds (0 when it holds none) and those settings.
 */
public final class Response extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer errCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String errMsg;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long confVersion;

    @ProtoField(tag = 4, type = Message.Datatype.MESSAGE)
    public final ConfInfo confInfo;

    private Response(Builder builder) {
        this.errCode = builder.errCode;
        this.errMsg = builder.errMsg;
        this.confVersion = builder.confVersion;
        this.confInfo = builder.confInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<Response> {

        public Integer errCode;
        public String errMsg;
        public Long confVersion;
        public ConfInfo confInfo;

        public Builder() {
        }

        /** Starts from a copy of message's fields; a null message gives an empty builder. */
        public Builder(Response message) {
            super(message);
            if (message == null) {
                return;
            }
            this.errCode = message.errCode;
            this.errMsg = message.errMsg;
            this.confVersion = message.confVersion;
            this.confInfo = message.confInfo;
        }

        public Builder errCode(Integer errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder errMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder confVersion(Long confVersion) {
            this.confVersion = confVersion;
            return this;
        }

        public Builder confInfo(ConfInfo confInfo) {
            this.confInfo = confInfo;
            return this;
        }

        @Override
        public Response build() {
            return new Response(this);
        }
    }
}
