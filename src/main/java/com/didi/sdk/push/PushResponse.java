package com.didi.sdk.push;

/**
 * A message received over the push connection: its frame's message type and sequence id.
 */
public abstract class PushResponse {
    private final int msgType;
    private final byte[] seqId;

    protected PushResponse(int msgType, byte[] seqId) {
        this.msgType = msgType;
        this.seqId = seqId;
    }

    public int getMsgType() {
        return msgType;
    }

    /** The 8 bytes the server numbered the message with, low byte first. */
    public byte[] getSeqId() {
        return seqId;
    }
}
