package com.didi.sdk.messagecenter.model;

import com.didi.sdk.messagecenter.model.pb.UnifyReq;

import java.io.Serializable;

/**
 * A unified message: the fields of its {@link UnifyReq} envelope, its JSON body and, for a subclass
 * that names a Serializable type argument, that body parsed into the type. A subclass is received
 * under the topics of its {@link com.didi.sdk.messagecenter.annotations.Subscriber} annotation and
 * only for the envelope type (msg_type) its unifyId gives.
 */
public class UnifyMessage<T extends Serializable> extends PushMessage {

    public String body;
    public Long id;
    public Integer businessId;
    public Integer level;
    public Integer media;
    public Long expireTime;
    public Long msgId;
    public Integer msgType;
    public T msg;

    /** The envelope as it comes over the long connection. */
    public static class RAW extends BaseMessage<UnifyReq> {
    }
}
