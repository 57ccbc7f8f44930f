package com.didi.sdk.messagecenter.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * A message of the message gate as it comes over the long connection: its business, id, send time and
 * type (the topic the gate's handlers register for), the content as protobuf bytes, the URL its
 * full content can be pulled from, and the source and app type its arrival is reported with.
 */
public final class MsggateSDKReq extends Message {

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer business_id;
    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long msg_id;
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long msg_st;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer msg_type;
    @ProtoField(tag = 5, type = Datatype.BYTES)
    public final ByteString msg_content;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String pull_url;
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer source;
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer app_type;

    private MsggateSDKReq(Builder builder) {
        business_id = builder.business_id;
        msg_id = builder.msg_id;
        msg_st = builder.msg_st;
        msg_type = builder.msg_type;
        msg_content = builder.msg_content;
        pull_url = builder.pull_url;
        source = builder.source;
        app_type = builder.app_type;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MsggateSDKReq)) {
            return false;
        }
        MsggateSDKReq o = (MsggateSDKReq) other;
        return equals(business_id, o.business_id)
                && equals(msg_id, o.msg_id)
                && equals(msg_st, o.msg_st)
                && equals(msg_type, o.msg_type)
                && equals(msg_content, o.msg_content)
                && equals(pull_url, o.pull_url)
                && equals(source, o.source)
                && equals(app_type, o.app_type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            Object[] fields = {business_id, msg_id, msg_st, msg_type, msg_content, pull_url, source, app_type};
            for (Object field : fields) {
                result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MsggateSDKReq> {
        public Integer business_id;
        public Long msg_id;
        public Long msg_st;
        public Integer msg_type;
        public ByteString msg_content;
        public String pull_url;
        public Integer source;
        public Integer app_type;

        public Builder() {
        }

        public Builder(MsggateSDKReq message) {
            super(message);
            if (message != null) {
                business_id = message.business_id;
                msg_id = message.msg_id;
                msg_st = message.msg_st;
                msg_type = message.msg_type;
                msg_content = message.msg_content;
                pull_url = message.pull_url;
                source = message.source;
                app_type = message.app_type;
            }
        }

        public Builder business_id(Integer business_id) {
            this.business_id = business_id;
            return this;
        }

        public Builder msg_id(Long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder msg_st(Long msg_st) {
            this.msg_st = msg_st;
            return this;
        }

        public Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder msg_content(ByteString msg_content) {
            this.msg_content = msg_content;
            return this;
        }

        public Builder pull_url(String pull_url) {
            this.pull_url = pull_url;
            return this;
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder app_type(Integer app_type) {
            this.app_type = app_type;
            return this;
        }

        @Override
        public MsggateSDKReq build() {
            return new MsggateSDKReq(this);
        }
    }
}
