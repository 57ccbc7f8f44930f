package com.didi.sdk.push;

/**
 * A message to send over the push connection. The client numbers it and writes that sequence id
 * into {@code seqIdOut} (8 bytes, low byte first), so the caller can match the callback to it.
 */
public class PushRequest {
    private final int msgType;
    private final byte[] data;
    private final int priority;
    private final byte[] seqIdOut;
    private final boolean needResponse;

    private PushRequest(Builder builder) {
        msgType = builder.msgType;
        data = builder.data;
        priority = builder.priority;
        seqIdOut = builder.seqIdOut;
        needResponse = builder.needResponse;
    }

    public int getMsgType() {
        return msgType;
    }

    public byte[] getData() {
        return data;
    }

    public int getPriority() {
        return priority;
    }

    public byte[] getSeqIdOut() {
        return seqIdOut;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    public static class Builder {
        private int msgType;
        private byte[] data;
        private int priority;
        private byte[] seqIdOut;
        private boolean needResponse;

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder seqIdOut(byte[] seqIdOut) {
            this.seqIdOut = seqIdOut;
            return this;
        }

        public Builder needResponse(boolean needResponse) {
            this.needResponse = needResponse;
            return this;
        }

        public PushRequest build() {
            return new PushRequest(this);
        }
    }
}
