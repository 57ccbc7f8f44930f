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
}
