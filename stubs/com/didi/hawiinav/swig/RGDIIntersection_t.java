/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct RGDIIntersection_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class RGDIIntersection_t {
    private int fActionLength;
    private int fConnectLength;
    private RGGuideAttrInfo_t fGuideAttrInfo;
    private int fIntersection;
    private boolean fIsCreateNewTarget;
    private int fMaxActionLength;
    private long[] fNewIntersections;
    private float fNewTargetOffsetRate;
    private RGMapRoutePoint_t fNewTargetPos;
    private long fNextIntersection;
    private int[] fNextSegOutRoadName;
    private int[] fOutRoadName;
    private int[] fRoadName;
    private int fTailMaxActionLength;
    private RGMapRoutePoint_t fTargetPos;

    public int getActionLength() {
        return fActionLength;
    }

    public int getConnectLength() {
        return fConnectLength;
    }

    public RGGuideAttrInfo_t getGuideAttrInfo() {
        return fGuideAttrInfo;
    }

    public int getIntersection() {
        return fIntersection;
    }

    public boolean getIsCreateNewTarget() {
        return fIsCreateNewTarget;
    }

    public int getMaxActionLength() {
        return fMaxActionLength;
    }

    public long[] getNewIntersections() {
        return fNewIntersections;
    }

    public float getNewTargetOffsetRate() {
        return fNewTargetOffsetRate;
    }

    public RGMapRoutePoint_t getNewTargetPos() {
        return fNewTargetPos;
    }

    public long getNextIntersection() {
        return fNextIntersection;
    }

    public int[] getNextSegOutRoadName() {
        return fNextSegOutRoadName;
    }

    public int[] getOutRoadName() {
        return fOutRoadName;
    }

    public int[] getRoadName() {
        return fRoadName;
    }

    public int getTailMaxActionLength() {
        return fTailMaxActionLength;
    }

    public RGMapRoutePoint_t getTargetPos() {
        return fTargetPos;
    }

    public void setActionLength(int value) {
        this.fActionLength = value;
    }

    public void setConnectLength(int value) {
        this.fConnectLength = value;
    }

    public void setGuideAttrInfo(RGGuideAttrInfo_t value) {
        this.fGuideAttrInfo = value;
    }

    public void setIntersection(int value) {
        this.fIntersection = value;
    }

    public void setIsCreateNewTarget(boolean value) {
        this.fIsCreateNewTarget = value;
    }

    public void setMaxActionLength(int value) {
        this.fMaxActionLength = value;
    }

    public void setNewIntersections(long[] value) {
        this.fNewIntersections = value;
    }

    public void setNewTargetOffsetRate(float value) {
        this.fNewTargetOffsetRate = value;
    }

    public void setNewTargetPos(RGMapRoutePoint_t value) {
        this.fNewTargetPos = value;
    }

    public void setNextIntersection(long value) {
        this.fNextIntersection = value;
    }

    public void setNextSegOutRoadName(int[] value) {
        this.fNextSegOutRoadName = value;
    }

    public void setOutRoadName(int[] value) {
        this.fOutRoadName = value;
    }

    public void setRoadName(int[] value) {
        this.fRoadName = value;
    }

    public void setTailMaxActionLength(int value) {
        this.fTailMaxActionLength = value;
    }

    public void setTargetPos(RGMapRoutePoint_t value) {
        this.fTargetPos = value;
    }
}
