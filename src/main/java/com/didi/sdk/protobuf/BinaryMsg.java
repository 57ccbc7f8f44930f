package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * A typed payload sent over the long connection, with the product and city it is sent for.
 */
public final class BinaryMsg extends Message {

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString payload;
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long product_id;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public final Long city_id;

    private BinaryMsg(Builder builder) {
        type = builder.type;
        payload = builder.payload;
        product_id = builder.product_id;
        city_id = builder.city_id;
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
        return equals(type, o.type) && equals(payload, o.payload)
                && equals(product_id, o.product_id) && equals(city_id, o.city_id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            Object[] fields = {type, payload, product_id, city_id};
            for (Object field : fields) {
                result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BinaryMsg> {
        public Integer type;
        public ByteString payload;
        public Long product_id;
        public Long city_id;

        public Builder() {
        }

        public Builder(BinaryMsg message) {
            super(message);
            if (message != null) {
                type = message.type;
                payload = message.payload;
                product_id = message.product_id;
                city_id = message.city_id;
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

        public Builder product_id(Long product_id) {
            this.product_id = product_id;
            return this;
        }

        public Builder city_id(Long city_id) {
            this.city_id = city_id;
            return this;
        }

        @Override
        public BinaryMsg build() {
            return new BinaryMsg(this);
        }
    }
}
