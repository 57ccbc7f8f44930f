package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * An app push as it comes over the long connection: its own type (the topic listeners register
 * for), the payload, and the ids its arrival is reported with.
 */
public final class PushMsg extends Message {

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 2, type = Datatype.BYTES)
    public final ByteString payload;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String msg_id;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String task_id;
    @ProtoField(tag = 5, type = Datatype.INT64)
    public final Long activity_id;
    @ProtoField(tag = 6, type = Datatype.INT64)
    public final Long p_id;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer product;
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public final Boolean need_rsp;

    private PushMsg(Builder builder) {
        type = builder.type;
        payload = builder.payload;
        msg_id = builder.msg_id;
        task_id = builder.task_id;
        activity_id = builder.activity_id;
        p_id = builder.p_id;
        product = builder.product;
        need_rsp = builder.need_rsp;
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
        return equals(type, o.type) && equals(payload, o.payload) && equals(msg_id, o.msg_id)
                && equals(task_id, o.task_id) && equals(activity_id, o.activity_id)
                && equals(p_id, o.p_id) && equals(product, o.product) && equals(need_rsp, o.need_rsp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            Object[] fields = {type, payload, msg_id, task_id, activity_id, p_id, product, need_rsp};
            for (Object field : fields) {
                result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PushMsg> {
        public Integer type;
        public ByteString payload;
        public String msg_id;
        public String task_id;
        public Long activity_id;
        public Long p_id;
        public Integer product;
        public Boolean need_rsp;

        public Builder() {
        }

        public Builder(PushMsg message) {
            super(message);
            if (message != null) {
                type = message.type;
                payload = message.payload;
                msg_id = message.msg_id;
                task_id = message.task_id;
                activity_id = message.activity_id;
                p_id = message.p_id;
                product = message.product;
                need_rsp = message.need_rsp;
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

        public Builder msg_id(String msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder task_id(String task_id) {
            this.task_id = task_id;
            return this;
        }

        public Builder activity_id(Long activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder p_id(Long p_id) {
            this.p_id = p_id;
            return this;
        }

        public Builder product(Integer product) {
            this.product = product;
            return this;
        }

        public Builder need_rsp(Boolean need_rsp) {
            this.need_rsp = need_rsp;
            return this;
        }

        @Override
        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
