package com.didi.aoe.model;

/**
 * How long each step of one model run took, in milliseconds.
 */
public class PerformanceData {
    private long[] processTimesInMills;

    public long[] getProcessTimesInMills() {
        return processTimesInMills;
    }

    public void setProcessTimesInMills(long[] processTimesInMills) {
        this.processTimesInMills = processTimesInMills;
    }
}
