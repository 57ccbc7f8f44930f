/*
 * Times one named sub-step: construction records the wall-clock start, end() stores the elapsed
 * milliseconds, and the getters read them back.
 */
package com.didichuxing.omega.sdk.analysis.duration;

public class SubDurationEvent {

    private String subEventName;
    private long startTime;
    private long subEventTime;

    public SubDurationEvent(String subEventName) {
        this.subEventName = subEventName;
        this.startTime = System.currentTimeMillis();
    }

    public void end() {
        this.subEventTime = System.currentTimeMillis() - startTime;
    }

    public String getSubEventName() {
        return subEventName;
    }

    /**
     * Returns 0 until end() runs; each later end() call measures again from the same start.
     */
    public long getSubEventTime() {
        return subEventTime;
    }
}
