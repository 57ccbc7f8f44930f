/*
 * Pairs a map position with a numeric weight, the element type of the lists that
 * HeatOverlay.updateData forwards. Both fields are public and mutable.
 */
package com.didi.common.map.model;

/**
 * 热力图节点类
 *
 */
public class HeatDataNode {
    public LatLng location;
    public double weight;

    public HeatDataNode(LatLng location, double weight) {
        this.location = location;
        this.weight = weight;
    }

    public LatLng getLocation() {
        return location;
    }

    public double getWeight() {
        return weight;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

}
