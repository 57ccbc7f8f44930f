package com.didi.vdr.entity;

/**
 * The road link the navigation engine has matched the car to, as it hands it to fused location:
 * the planned link's id and direction, the car's projection onto it (integer engine units) and the
 * index of the shape point it lies after.
 */
public class VDRLinkInfo {
    public long mPlanLinkID;
    public int mPlanDirection;
    public int mPLanProjLat;
    public int mPlanProjLon;
    public int mPlanGeoCoorIndex;
}
