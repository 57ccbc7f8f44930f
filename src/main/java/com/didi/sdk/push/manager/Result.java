package com.didi.sdk.push.manager;

/**
 * How a push channel's connection attempt went; a ret code of 0 means connected.
 */
public class Result {
    private int retCode;
    private int subCode;
    private String extraMsg;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public int getSubCode() {
        return subCode;
    }

    public void setSubCode(int subCode) {
        this.subCode = subCode;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public void setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
    }
}
