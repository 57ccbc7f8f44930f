/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGTrafficInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGTrafficInfo_t {
    private int fDistance;
    private boolean fInJamSection;
    private int[] fRoadName;
    private int fTime;
    private int fType;

    public int getDistance() {
        return fDistance;
    }

    public boolean getInJamSection() {
        return fInJamSection;
    }

    public int[] getRoadName() {
        return fRoadName;
    }

    public int getTime() {
        return fTime;
    }

    public int getType() {
        return fType;
    }

    public void setDistance(int value) {
        this.fDistance = value;
    }

    public void setInJamSection(boolean value) {
        this.fInJamSection = value;
    }

    public void setRoadName(int[] value) {
        this.fRoadName = value;
    }

    public void setTime(int value) {
        this.fTime = value;
    }

    public void setType(int value) {
        this.fType = value;
    }
}
