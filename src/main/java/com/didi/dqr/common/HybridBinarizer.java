package com.didi.dqr.common;

import com.didi.dqr.Binarizer;
import com.didi.dqr.LuminanceSource;
import com.google.zxing.NotFoundException;

/**
 * Local-block thresholding (zxing's HybridBinarizer): good for uneven light.
 */
public final class HybridBinarizer extends Binarizer {

    public HybridBinarizer(LuminanceSource source) {
        super(source);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        return new BitMatrix(new com.google.zxing.common.HybridBinarizer(source.toZxing()).getBlackMatrix());
    }
}
