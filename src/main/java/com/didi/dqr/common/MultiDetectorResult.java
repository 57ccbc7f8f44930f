package com.didi.dqr.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The codes one detection pass located. The flags say the finder patterns' order or position may
 * be wrong, so that the decoder also tries them in other orders.
 */
public class MultiDetectorResult {

    public final List<DetectorResult> results = new ArrayList<>();
    public boolean orderUncertain;
    public boolean positionUncertain;

    public void addResult(DetectorResult result) {
        results.add(result);
    }

    /**
     * True once at least one code was located.
     */
    public boolean isComplete() {
        return !results.isEmpty();
    }
}
