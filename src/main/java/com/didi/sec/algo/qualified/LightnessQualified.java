/*
 * Checks the value in slot 13 of the result array against a range and returns 1 below the lower
 * bound, 2 above the upper bound, or 0 otherwise.
 */
package com.didi.sec.algo.qualified;

/**
 * 光照强度
 */
public class LightnessQualified extends AbsQualified {

    public LightnessQualified(float lowerBound, float upperBound) {
        super(lowerBound, upperBound);
    }

    @Override
    public int evaluate(float[] result) {
        // Both bounds are exclusive limits, so a value exactly equal to either bound returns 0.
        if (result[13] < lowerBound) {
            return 1;
        }
        if (result[13] > upperBound) {
            return 2;
        }
        return 0;
    }
}
