package com.didi.sdk.messagecenter.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The envelope of a unified message on the long connection: its ids, business, level, media and
 * expiry, the unify type (msg_type) a subscriber is matched by, and the body as JSON.
 */
public final class UnifyReq extends Message {

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long id;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer business_id;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer level;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer media;
    @ProtoField(tag = 5, type = Datatype.INT64)
    public final Long expire_time;
    @ProtoField(tag = 6, type = Datatype.INT64)
    public final Long msg_id;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer msg_type;
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String msg_body;

    private UnifyReq(Builder builder) {
        id = builder.id;
        business_id = builder.business_id;
        level = builder.level;
        media = builder.media;
        expire_time = builder.expire_time;
        msg_id = builder.msg_id;
        msg_type = builder.msg_type;
        msg_body = builder.msg_body;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UnifyReq)) {
            return false;
        }
        UnifyReq o = (UnifyReq) other;
        return equals(id, o.id)
                && equals(business_id, o.business_id)
                && equals(level, o.level)
                && equals(media, o.media)
                && equals(expire_time, o.expire_time)
                && equals(msg_id, o.msg_id)
                && equals(msg_type, o.msg_type)
                && equals(msg_body, o.msg_body);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            Object[] fields = {id, business_id, level, media, expire_time, msg_id, msg_type, msg_body};
            for (Object field : fields) {
                result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UnifyReq> {
        public Long id;
        public Integer business_id;
        public Integer level;
        public Integer media;
        public Long expire_time;
        public Long msg_id;
        public Integer msg_type;
        public String msg_body;

        public Builder() {
        }

        public Builder(UnifyReq message) {
            super(message);
            if (message != null) {
                id = message.id;
                business_id = message.business_id;
                level = message.level;
                media = message.media;
                expire_time = message.expire_time;
                msg_id = message.msg_id;
                msg_type = message.msg_type;
                msg_body = message.msg_body;
            }
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder business_id(Integer business_id) {
            this.business_id = business_id;
            return this;
        }

        public Builder level(Integer level) {
            this.level = level;
            return this;
        }

        public Builder media(Integer media) {
            this.media = media;
            return this;
        }

        public Builder expire_time(Long expire_time) {
            this.expire_time = expire_time;
            return this;
        }

        public Builder msg_id(Long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder msg_body(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        @Override
        public UnifyReq build() {
            return new UnifyReq(this);
        }
    }
}
