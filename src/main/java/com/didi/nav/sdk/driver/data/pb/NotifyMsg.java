package com.didi.nav.sdk.driver.data.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * A navigation push to the driver, in Wire protobuf form: its type and the encoded message of
 * that type. Field numbers follow the order of the fields here.
 */
public final class NotifyMsg extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.ENUM)
    public final NotifyMsgType type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString msg;

    private NotifyMsg(Builder builder) {
        this.type = builder.type;
        this.msg = builder.msg;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<NotifyMsg> {

        public NotifyMsgType type;
        public ByteString msg;

        public Builder() {
        }

        public Builder type(NotifyMsgType type) {
            this.type = type;
            return this;
        }

        public Builder msg(ByteString msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public NotifyMsg build() {
            return new NotifyMsg(this);
        }
    }
}
