package com.didi.map.core.point;

/** A point on the engine's flat plane, x and y in its own units. */
public class DoublePoint {

    public double x;

    public double y;

    public DoublePoint() {
    }

    public DoublePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
