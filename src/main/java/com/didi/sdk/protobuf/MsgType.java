package com.didi.sdk.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * The message types of the long connection's frames: the push client routes a received frame by
 * its type, and a request names the type it is sent as.
 */
public enum MsgType implements ProtoEnum {
    /** An app push: the body is a {@link PushMsg}, routed further by the message's own type. */
    kMsgTypeAppPushMessageReq(1),
    /** The coordinator's downlink: the body is handed on as it is. */
    kMsgTypeCdntSvrDownReq(2),
    /** A request to the dispatch server that gets no response. */
    kMsgTypeDispatchSvrNoRspReq(3),
    /** The server's answer to a trans (HTTP over the long connection) request. */
    kMsgTypeTransRsp(4);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
