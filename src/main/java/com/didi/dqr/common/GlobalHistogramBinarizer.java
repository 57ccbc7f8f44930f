package com.didi.dqr.common;

import com.didi.dqr.Binarizer;
import com.didi.dqr.LuminanceSource;
import com.google.zxing.NotFoundException;

/**
 * One threshold for the whole image from its histogram (zxing's GlobalHistogramBinarizer).
 */
public final class GlobalHistogramBinarizer extends Binarizer {

    public GlobalHistogramBinarizer(LuminanceSource source) {
        super(source);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        return new BitMatrix(new com.google.zxing.common.GlobalHistogramBinarizer(source.toZxing()).getBlackMatrix());
    }
}
