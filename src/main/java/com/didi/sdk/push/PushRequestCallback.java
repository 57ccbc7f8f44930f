package com.didi.sdk.push;

/**
 * Told how sending a {@link PushRequest} went.
 */
public interface PushRequestCallback {

    void onRequest(CallbackInfo callbackInfo);

    class CallbackInfo {
        /** The request's sequence id, 8 bytes, low byte first. */
        public byte[] seqId;
        /** {@link PushClient#RET_OK} when the request went out. */
        public int retCode;
        public int msgType;

        public CallbackInfo(byte[] seqId, int retCode, int msgType) {
            this.seqId = seqId;
            this.retCode = retCode;
            this.msgType = msgType;
        }
    }
}
