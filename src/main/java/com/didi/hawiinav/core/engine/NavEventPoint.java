package com.didi.hawiinav.core.engine;

public class NavEventPoint {
    public int pointIndex;//pointEventIndex
    public int actionLength;
    public int eventIndex;
    public int pointType;
    public double pointDistance;
    public float pointWeight;
    public int pointSpeed;

    /**
     * Copies only the index and action length; the type, distance, weight and speed are left as
     * they were.
     */
    public void copyIndexAndLength(NavEventPoint obj) {
        this.pointIndex = obj.pointIndex;
        this.actionLength = obj.actionLength;
    }

    @Override
    public String toString() {
        return "[pointIndex:" + pointIndex
                + ",actionLength:" + actionLength
                + "]";
    }

    /** The event's level, handed on as the event descriptor's level; the engine stand-in gives none. */
    public int pointLevel;
}
