package com.didi.sdk.tpush.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * An app push of the TPush channel, as its seq-id listeners get it: the push's own type and its payload (the same fields, under the same tags, as {@link com.didi.sdk.protobuf.PushMsg}, which it is parsed from).
 */
public final class PushMsg extends Message {

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString payload;

    private PushMsg(Builder builder) {
        type = builder.type;
        payload = builder.payload;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PushMsg)) {
            return false;
        }
        PushMsg o = (PushMsg) other;
        return equals(type, o.type) && equals(payload, o.payload);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (type != null ? type.hashCode() : 0) * 37 + (payload != null ? payload.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PushMsg> {
        public Integer type;
        public ByteString payload;

        public Builder() {
        }

        public Builder(PushMsg message) {
            super(message);
            if (message != null) {
                type = message.type;
                payload = message.payload;
            }
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
