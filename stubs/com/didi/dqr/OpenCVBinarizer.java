package com.didi.dqr;

import com.didi.dqr.common.BitMatrix;
import com.didi.dqr.common.HybridBinarizer;
import com.google.zxing.NotFoundException;

/**
 * Stand-in for the OpenCV binarizer, which runs OpenCV's native engine on the device; no one here
 * has that library. It reports itself unavailable, so the binarizer step takes its Java binarizers;
 * if it is used all the same, it thresholds like HybridBinarizer.
 */
public class OpenCVBinarizer extends Binarizer {

    public float scaleFactor = 1;

    public OpenCVBinarizer(LuminanceSource source) {
        super(source);
    }

    public static boolean isUnavailable() {
        return true;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        return new HybridBinarizer(source).getBlackMatrix();
    }
}
