package com.didi.dqr;

import com.didi.dqr.common.BitMatrix;
import com.google.zxing.NotFoundException;

/**
 * Turns a LuminanceSource into black and white modules.
 */
public abstract class Binarizer {

    public final LuminanceSource source;

    protected Binarizer(LuminanceSource source) {
        this.source = source;
    }

    public final LuminanceSource getLuminanceSource() {
        return source;
    }

    public abstract BitMatrix getBlackMatrix() throws NotFoundException;
}
