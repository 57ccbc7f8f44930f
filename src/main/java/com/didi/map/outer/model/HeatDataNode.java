/*
 * Mutable pairing of a map position and a weight, the input type that HeatOverlay.updateData
 * forwards for one heat point.
 */
package com.didi.map.outer.model;

public class HeatDataNode {
    //经纬度
    private LatLng point;
    //权重
    private double value;

    /**
     * No checks are made, so a null point or a negative weight is stored as given.
     */
    public HeatDataNode(LatLng point, double value) {
        this.point = point;
        this.value = value;
    }

    public LatLng getPoint() {
        return point;
    }

    public double getValue() {
        return value;
    }

    public void setPoint(LatLng point) {
        this.point = point;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
