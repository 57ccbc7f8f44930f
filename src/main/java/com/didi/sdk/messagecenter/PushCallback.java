package com.didi.sdk.messagecenter;

/**
 * Callback class
 */
public interface PushCallback {

    /**
     * @param result The {@link CallbackInfo} of the request.
     */
    void onRequest(CallbackInfo result);

    /**
     * Class representing the result of a request when using {@link PushCallback}.
     */
    class CallbackInfo {

        public byte[] seqId;
        /**
         * the resultcode
         */
        public int retCode;
        /**
         * the message type
         */
        public int msgType;

        /**
         * seqId is kept as the given array, so a caller that changes the array later also changes
         * this result.
         */
        public CallbackInfo(int retCode, int msgType, byte[] seqId) {
            this.retCode = retCode;
            this.msgType = msgType;
            this.seqId = seqId;
        }
    }
}
