package com.didi.hummer2.bridge;

/** A script number (scripts have only doubles). */
public class JsiNumber implements JsiValue {

    private final double value;

    public JsiNumber(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < Long.MAX_VALUE ? String.valueOf((long) value) : String.valueOf(value);
    }
}
