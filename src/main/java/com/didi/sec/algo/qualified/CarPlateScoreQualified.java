/*
 * Rejects a frame when the plate score in slot 15 of the result array is above the upper bound,
 * returning code 8.
 */
package com.didi.sec.algo.qualified;

/**
 * 车牌质量评分
 */
public class CarPlateScoreQualified extends AbsQualified {

    public CarPlateScoreQualified(float lowerBound, float upperBound) {
        super(lowerBound, upperBound);
    }

    @Override
    public int evaluate(float[] result) {
        // The check is strict and the lower bound is never read, so a score equal to upperBound
        // still passes with 0.
        if (result[15] > upperBound) {
            return 8;
        }
        return 0;
    }
}
