/*
 * Copies the return code, message type and byte sequence id out of a push library callback info,
 * and keeps the source object for printing.
 */
package com.didi.alvilix.driver.base.module.push;

import com.didi.sdk.push.PushRequestCallback;

import java.util.Arrays;

public class SocketCallbackInfo {
    private PushRequestCallback.CallbackInfo info;
    public int retCode;
    public int msgType;
    public byte[] seqId;

    public SocketCallbackInfo(PushRequestCallback.CallbackInfo info) {
        this.info = info;
        // With null info the fields stay 0, 0 and null, and toString prints info=null and
        // seqId=null.
        if (info != null) {
            this.retCode = info.retCode;
            this.msgType = info.msgType;
            this.seqId = info.seqId;
        }
    }

    @Override
    public String toString() {
        return "SocketCallbackInfo{" +
                "info=" + info +
                ", retCode=" + retCode +
                ", msgType=" + msgType +
                ", seqId=" + Arrays.toString(seqId) +
                '}';
    }
}
