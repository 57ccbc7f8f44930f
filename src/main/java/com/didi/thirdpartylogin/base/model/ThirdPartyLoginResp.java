package com.didi.thirdpartylogin.base.model;

/**
 * How a channel's token request ended: when it started and its result (0 success, 1 failure).
 */
public class ThirdPartyLoginResp {

    private long startTime;
    private int result;

    public long getStartTime() {
        return startTime;
    }

    public ThirdPartyLoginResp setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public int getResult() {
        return result;
    }

    public ThirdPartyLoginResp setResult(int result) {
        this.result = result;
        return this;
    }
}
