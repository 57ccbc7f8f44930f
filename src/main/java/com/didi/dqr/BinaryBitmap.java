package com.didi.dqr;

import com.didi.dqr.common.BitMatrix;
import com.google.zxing.NotFoundException;

/**
 * The black and white image that detection and decoding read; the binarizer runs once, on the
 * first call of getBlackMatrix.
 */
public final class BinaryBitmap {

    public final Binarizer binarizer;
    public BitMatrix matrix;

    public BinaryBitmap(Binarizer binarizer) {
        if (binarizer == null) {
            throw new IllegalArgumentException("Binarizer must be non-null.");
        }
        this.binarizer = binarizer;
    }

    public int getWidth() {
        return binarizer.getLuminanceSource().getWidth();
    }

    public int getHeight() {
        return binarizer.getLuminanceSource().getHeight();
    }

    public BitMatrix getBlackMatrix() throws NotFoundException {
        if (matrix == null) {
            matrix = binarizer.getBlackMatrix();
        }
        return matrix;
    }
}
