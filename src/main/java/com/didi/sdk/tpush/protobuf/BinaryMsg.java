package com.didi.sdk.tpush.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * A typed payload sent over the TPush channel.
 */
public final class BinaryMsg extends Message {

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString payload;

    private BinaryMsg(Builder builder) {
        type = builder.type;
        payload = builder.payload;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BinaryMsg)) {
            return false;
        }
        BinaryMsg o = (BinaryMsg) other;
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

    public static final class Builder extends Message.Builder<BinaryMsg> {
        public Integer type;
        public ByteString payload;

        public Builder() {
        }

        public Builder(BinaryMsg message) {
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
        public BinaryMsg build() {
            return new BinaryMsg(this);
        }
    }
}
