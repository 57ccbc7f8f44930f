package com.didi.dqr.qrcode.detector;

/**
 * The three finder patterns of a code as bottom-left, top-left and top-right. Unless fixedOrder is
 * set, they are put in that order from their positions; with it, the given order is kept, which is
 * how the decoder tries other orders.
 */
public final class FinderPatternInfo {

    public final FinderPattern[] patterns;

    public FinderPatternInfo(FinderPattern[] patterns, boolean fixedOrder) {
        this.patterns = patterns.clone();
        if (!fixedOrder) {
            com.google.zxing.ResultPoint[] points = new com.google.zxing.ResultPoint[3];
            for (int i = 0; i < 3; i++) {
                points[i] = patterns[i].pattern;
            }
            com.google.zxing.ResultPoint.orderBestPatterns(points);
            for (int i = 0; i < 3; i++) {
                for (FinderPattern pattern : patterns) {
                    if (pattern.pattern == points[i]) {
                        this.patterns[i] = pattern;
                    }
                }
            }
        }
    }

    public FinderPattern[] getPatterns() {
        return patterns;
    }

    public com.google.zxing.qrcode.detector.FinderPatternInfo toZxing() {
        return new com.google.zxing.qrcode.detector.FinderPatternInfo(new com.google.zxing.qrcode.detector.FinderPattern[]{
                patterns[0].pattern, patterns[1].pattern, patterns[2].pattern});
    }
}
