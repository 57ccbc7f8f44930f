package com.didi.sdk.push;

/**
 * The outcome of a connection attempt: {@link PushClient#RET_OK} when connected, otherwise what
 * went wrong; the sub code counts the attempts that failed in a row.
 */
public class PushConnResult {
    private final int retCode;
    private final int subCode;

    public PushConnResult(int retCode, int subCode) {
        this.retCode = retCode;
        this.subCode = subCode;
    }

    public int getRetCode() {
        return retCode;
    }

    public int getSubCode() {
        return subCode;
    }

    @Override
    public String toString() {
        return "PushConnResult{retCode=" + retCode + ", subCode=" + subCode + '}';
    }
}
