package com.didi.dqr.qrcode.detector;

import com.didi.dqr.ResultPoint;

/**
 * One of a QR code's three corner squares, as zxing's finder pattern finder located it.
 */
public final class FinderPattern extends ResultPoint {

    public final com.google.zxing.qrcode.detector.FinderPattern pattern;

    public FinderPattern(com.google.zxing.qrcode.detector.FinderPattern pattern) {
        super(pattern.getX(), pattern.getY());
        this.pattern = pattern;
    }

    public float getModuleSize() {
        return pattern.getEstimatedModuleSize();
    }
}
