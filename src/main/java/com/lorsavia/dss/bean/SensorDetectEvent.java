/*
 * Records one detected risk as an int type with start and end timestamps. The constructor sets all
 * three, and the setters or the public fields can change them afterwards.
 */
package com.lorsavia.dss.bean;

/**
 * 风险事件
 */
public class SensorDetectEvent {

    /** 风险类型 */
    public int riskType;

    /** 风险开始时间 */
    public long startTimestamp;

    /** 风险结束时间 */
    public long endTimestamp;

    public SensorDetectEvent(int riskType, long startTimestamp, long endTimestamp) {
        this.riskType = riskType;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    /**
     * Nothing here keeps endTimestamp at or after startTimestamp.
     */
    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public int getRiskType() {
        return riskType;
    }

    public void setRiskType(int riskType) {
        this.riskType = riskType;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }
}
