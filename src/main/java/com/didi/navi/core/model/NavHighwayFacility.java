package com.didi.navi.core.model;

import java.util.ArrayList;

/**
 * One facility ahead on the highway as guidance lists it: its name, its kind, the distance
 * (metres) from the car to it, and the sub-kinds of a service area.
 */
public class NavHighwayFacility {
    private String facilityName;
    private int kind;
    private float remanenDistance;
    private ArrayList<Integer> subKinds;

    public String getFacilityName() {
        return facilityName;
    }

    public void setFacilityName(String facilityName) {
        this.facilityName = facilityName;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public float getRemanenDistance() {
        return remanenDistance;
    }

    public void setRemanenDistance(float remanenDistance) {
        this.remanenDistance = remanenDistance;
    }

    public ArrayList<Integer> getSubKinds() {
        return subKinds;
    }

    public void setSubKinds(ArrayList<Integer> subKinds) {
        this.subKinds = subKinds;
    }

    @Override
    public String toString() {
        return "NavHighwayFacility{facilityName=" + facilityName + ", kind=" + kind
                + ", remanenDistance=" + remanenDistance + ", subKinds=" + subKinds + "}";
    }
}
