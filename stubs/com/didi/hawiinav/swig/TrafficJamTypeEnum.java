/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * An enum of the engine. Its constants are the ones the project names; their numbers (swigValue)
 * follow their order here, as the engine's own numbers are not known.
 */
package com.didi.hawiinav.swig;

public enum TrafficJamTypeEnum {
    TRAFFIC_JAM,
    TRAFFIC_JAM_ACCIDENT,
    TRAFFIC_JAM_HOSPITAL,
    TRAFFIC_JAM_IMAGE,
    TRAFFIC_JAM_MULTI,
    TRAFFIC_JAM_SCHOOL;

    public final int swigValue() {
        return ordinal();
    }

    public static TrafficJamTypeEnum swigToEnum(int swigValue) {
        TrafficJamTypeEnum[] all = values();
        if (swigValue >= 0 && swigValue < all.length) {
            return all[swigValue];
        }
        throw new IllegalArgumentException("No enum " + TrafficJamTypeEnum.class + " with value " + swigValue);
    }
}
