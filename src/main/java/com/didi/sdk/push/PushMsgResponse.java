package com.didi.sdk.push;

import com.didi.sdk.protobuf.PushMsg;

/**
 * A received app push, decoded.
 */
public class PushMsgResponse extends PushResponse {
    private final PushMsg pushMsg;

    public PushMsgResponse(int msgType, byte[] seqId, PushMsg pushMsg) {
        super(msgType, seqId);
        this.pushMsg = pushMsg;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }
}
