package com.didi.sdk.push.manager;

/**
 * Told how sending a message over the long connection went.
 */
public interface PushCallback {

    void onRequest(CallbackInfo callbackInfo);

    class CallbackInfo {
        /** 0 when the message went out. */
        public final int retCode;
        public final int msgType;
        /** The message's sequence id, 8 bytes, low byte first. */
        public final byte[] seqId;

        public CallbackInfo(int retCode, int msgType, byte[] seqId) {
            this.retCode = retCode;
            this.msgType = msgType;
            this.seqId = seqId;
        }
    }
}
