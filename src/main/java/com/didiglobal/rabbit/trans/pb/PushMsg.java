package com.didiglobal.rabbit.trans.pb;

import okio.ByteString;

/**
 * A message pushed to the app over the long connection, as the push client hands it on.
 */
public final class PushMsg {
    public final Integer type;
    public final ByteString payload;
    public final String msg_id;
    public final String task_id;
    public final Long activity_id;
    public final Long p_id;
    public final Integer product;
    public final Boolean need_rsp;

    public PushMsg(Builder builder) {
        this.type = builder.type;
        this.payload = builder.payload;
        this.msg_id = builder.msg_id;
        this.task_id = builder.task_id;
        this.activity_id = builder.activity_id;
        this.p_id = builder.p_id;
        this.product = builder.product;
        this.need_rsp = builder.need_rsp;
    }

    public static final class Builder {
        public Integer type;
        public ByteString payload;
        public String msg_id;
        public String task_id;
        public Long activity_id;
        public Long p_id;
        public Integer product;
        public Boolean need_rsp;

        public Builder type(Integer type) { this.type = type; return this; }
        public Builder payload(ByteString payload) { this.payload = payload; return this; }
        public Builder msg_id(String msgId) { this.msg_id = msgId; return this; }
        public Builder task_id(String taskId) { this.task_id = taskId; return this; }
        public Builder activity_id(Long activityId) { this.activity_id = activityId; return this; }
        public Builder p_id(Long pId) { this.p_id = pId; return this; }
        public Builder product(Integer product) { this.product = product; return this; }
        public Builder need_rsp(Boolean needRsp) { this.need_rsp = needRsp; return this; }

        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
