/*
 * Mutable holder that pairs a polygon, stored as an array of coordinate arrays, with a center
 * coordinate array. Arrays are stored and returned by reference, not copied.
 */
package com.didi.alvilix.driver.hummer.model;

import java.util.Arrays;

public class PolygonData{
    public double[][] polygon;
    public double[] center;

    public PolygonData(double[][] polygon, double[] center) {
        this.polygon = polygon;
        this.center = center;
    }

    public double[] getCenter() {
        return center;
    }

    public double[][] getPolygon() {
        return polygon;
    }

    public void setCenter(double[] center) {
        this.center = center;
    }

    public void setPolygon(double[][] polygon) {
        this.polygon = polygon;
    }

    @Override
    public String toString() {
        // Arrays.toString on the two-dimensional array prints each inner array as an object
        // reference, not as its numbers.
        return "PolygonData{" +
                "polygon=" + Arrays.toString(polygon) +
                ", center=" + Arrays.toString(center) +
                '}';
    }
}
