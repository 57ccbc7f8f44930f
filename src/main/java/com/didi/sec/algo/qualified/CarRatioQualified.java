/*
 * Checks the value in slot 12 of the result array against a closed range and returns 4 below it, 3
 * above it, or 0 inside.
 */
package com.didi.sec.algo.qualified;

/**
 * 车辆占比
 */
public class CarRatioQualified extends AbsQualified {

    public CarRatioQualified(float lowerBound, float upperBound) {
        super(lowerBound, upperBound);
    }

    @Override
    public int evaluate(float[] result) {
        // The low side is tested first, so if lowerBound were set above upperBound a value under
        // both would still give 4.
        if (result[12] < this.lowerBound) {
            return 4;
        }
        if (result[12] > this.upperBound) {
            return 3;
        }
        return 0;
    }
}
