package com.didi.aoe.model;

/**
 * What one model run gives back: its result and how long its steps took.
 */
public class ProcessResult<T> {
    private T result;
    private PerformanceData performanceData;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public PerformanceData getPerformanceData() {
        return performanceData;
    }

    public void setPerformanceData(PerformanceData performanceData) {
        this.performanceData = performanceData;
    }
}
