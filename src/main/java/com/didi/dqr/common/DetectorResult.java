package com.didi.dqr.common;

import com.didi.dqr.ResultPoint;
import com.didi.dqr.qrcode.detector.FinderPatternInfo;

import java.util.Map;

/**
 * One located code: its sampled modules, the points that placed it, and the finder patterns and
 * hints it was found with, so that it can be sampled again with the patterns in another order.
 */
public class DetectorResult {

    public final BitMatrix bits;
    public final ResultPoint[] points;
    public final FinderPatternInfo finderPatternInfo;
    public final Map<?, ?> detectParams;

    public DetectorResult(BitMatrix bits, ResultPoint[] points, FinderPatternInfo finderPatternInfo, Map<?, ?> detectParams) {
        this.bits = bits;
        this.points = points;
        this.finderPatternInfo = finderPatternInfo;
        this.detectParams = detectParams;
    }

    public final BitMatrix getBits() {
        return bits;
    }

    public final ResultPoint[] getPoints() {
        return points;
    }
}
