package com.didi.sdk.push;

/**
 * The outcome of a connection attempt: {@link PushClient#RET_OK} when connected, otherwise what
 * went wrong; the sub code counts the attempts that failed in a row.
 */
public class PushConnResult {
    private final int retCode;
    private final int subCode;
    private final String extraMsg;

    public PushConnResult(int retCode, int subCode, String extraMsg) {
        this.retCode = retCode;
        this.subCode = subCode;
        this.extraMsg = extraMsg;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getSubCode() {
        return subCode;
    }

    /** What went wrong, in words; empty when connected. */
    public String getExtraMsg() {
        return extraMsg;
    }

    @Override
    public String toString() {
        return "PushConnResult{retCode=" + retCode + ", subCode=" + subCode + ", extraMsg=" + extraMsg + '}';
    }
}
