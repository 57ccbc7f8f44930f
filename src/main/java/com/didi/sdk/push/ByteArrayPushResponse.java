package com.didi.sdk.push;

/**
 * A received message handed on as its frame's body, undecoded.
 */
public class ByteArrayPushResponse extends PushResponse {
    private final byte[] originData;

    public ByteArrayPushResponse(int msgType, byte[] seqId, byte[] originData) {
        super(msgType, seqId);
        this.originData = originData;
    }

    public byte[] getOriginData() {
        return originData;
    }
}
