/*
 * Mutable record for one sample. Raw acc and gyro go in; SensorDetectFilter writes linAcc,
 * gyroResidual and accSmoothed, and sets timestamp to -1 when it resets. Every vector is
 * preallocated at zero, so the filter can write components without null checks.
 */
package com.lorsavia.dss.bean;

public class SensorDetectMotion {
    public SensorDetectTriaxis acc=new SensorDetectTriaxis(0.0,0.0,0.0);
    public SensorDetectTriaxis linAcc=new SensorDetectTriaxis(0.0,0.0,0.0);
    public SensorDetectTriaxis gyro=new SensorDetectTriaxis(0.0,0.0,0.0);
    public SensorDetectTriaxis gyroResidual=new SensorDetectTriaxis(0.0,0.0,0.0);
    public SensorDetectTriaxis accSmoothed=new SensorDetectTriaxis(0.0,0.0,0.0);
    public Long timestamp=0L;

    public SensorDetectTriaxis getAcc() {
        return acc;
    }

    public void setAcc(SensorDetectTriaxis acc) {
        this.acc = acc;
    }

    public SensorDetectTriaxis getLinAcc() {
        return linAcc;
    }

    public void setLinAcc(SensorDetectTriaxis linAcc) {
        this.linAcc = linAcc;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
