package com.didi.universal.pay.sdk.method.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The cashier's push message, in Wire protobuf form: the result code of the payment it is about,
 * a message text, its data, the order id and the product line. Unset fields are null; readers
 * take DEFAULT_CODE for a missing code.
 */
public final class UnifiedCashierMessage extends Message {

    public static final Integer DEFAULT_CODE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer code;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String data;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String oid;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String productId;

    private UnifiedCashierMessage(Builder builder) {
        this.code = builder.code;
        this.msg = builder.msg;
        this.data = builder.data;
        this.oid = builder.oid;
        this.productId = builder.productId;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<UnifiedCashierMessage> {

        public Integer code;
        public String msg;
        public String data;
        public String oid;
        public String productId;

        public Builder() {
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        @Override
        public UnifiedCashierMessage build() {
            return new UnifiedCashierMessage(this);
        }
    }
}
