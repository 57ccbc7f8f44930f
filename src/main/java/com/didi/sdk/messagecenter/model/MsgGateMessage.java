package com.didi.sdk.messagecenter.model;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.model.pb.MsggateSDKReq;
import com.didi.sdk.push.manager.DPushType;
import com.squareup.wire.Message;

/**
 * A message of the message gate, as MsgGatePushManager hands it to the handler registered for its
 * type: the fields of the gate's envelope, its content bytes and, for a subclass that names a
 * protobuf type as its type argument, the content parsed into that type.
 */
public class MsgGateMessage<T extends Message> extends PushMessage {

    public Integer businessId;
    public byte[] content;
    public Long msgId;
    public Long msgSt;
    public Integer msgType;
    public String pullUrl;
    public T msg;

    /**
     * The gate's envelope as it comes over the long connection, under the app-push type
     * {@link #TOPIC}.
     */
    @Subscriber(topicInt = {RAW.TOPIC}, type = DPushType.TENCENT_PUSH)
    public static class RAW extends BaseMessage<MsggateSDKReq> {
        /** The long connection's app-push type that carries the message gate's messages. */
        public static final int TOPIC = 0x0300;
    }
}
