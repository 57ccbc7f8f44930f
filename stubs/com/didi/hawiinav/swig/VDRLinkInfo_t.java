/*
 * Stand-in for the SWIG wrapper of the native navigation engine (libhawiinav, a device library that can't be had here).
 * The engine's struct VDRLinkInfo_t as a plain holder of its fields; the engine would fill it, so here its fields keep
 * their defaults unless the project sets them.
 */
package com.didi.hawiinav.swig;

public class VDRLinkInfo_t {
    private int fPlan_direction;
    private int fPlan_geo_coor_index;
    private java.math.BigInteger fPlan_linkId;
    private RGGeoPoint_t fPlan_proj;

    public int getPlan_direction() {
        return fPlan_direction;
    }

    public int getPlan_geo_coor_index() {
        return fPlan_geo_coor_index;
    }

    public java.math.BigInteger getPlan_linkId() {
        return fPlan_linkId;
    }

    public RGGeoPoint_t getPlan_proj() {
        return fPlan_proj;
    }

    public void setPlan_direction(int value) {
        this.fPlan_direction = value;
    }

    public void setPlan_geo_coor_index(int value) {
        this.fPlan_geo_coor_index = value;
    }

    public void setPlan_linkId(java.math.BigInteger value) {
        this.fPlan_linkId = value;
    }

    public void setPlan_proj(RGGeoPoint_t value) {
        this.fPlan_proj = value;
    }
}
