/*
 * Serializable record of one request outcome: a numeric sequence id, its return code and its
 * message type.
 */
package com.didi.alvilix.driver.base.module.push;

import java.io.Serializable;

public class RequestCallbackInfo implements Serializable {
    public long seqId;
    public int retCode;
    public int msgType;

    public RequestCallbackInfo(long seqId, int retCode, int msgType) {
        this.seqId = seqId;
        this.retCode = retCode;
        this.msgType = msgType;
    }

    /**
     * Wraps the single id in a one-element array; seqId 7 gives {7}.
     */
    public long[] getSeqIdArray() {
        return new long[]{seqId};
    }

    @Override
    public String toString() {
        return "RequestCallbackInfo{" +
                "seqId=" + seqId +
                ", retCode=" + retCode +
                ", msgType=" + msgType +
                '}';
    }
}
