/*
 * Mutable x, y, z vector that holds accelerometer, gyro and gravity values. toArray returns a new
 * array, so writing to that array leaves the vector unchanged.
 */
package com.lorsavia.dss.bean;

public class SensorDetectTriaxis {
    public double x=0.0000000;
    public double y=0.0000000;
    public double z=0.0000000;

    public SensorDetectTriaxis(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double[] toArray() {
        return new double[]{x, y, z};
    }
    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }


}
