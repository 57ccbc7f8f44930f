package com.didichuxing.bigdata.dp.locsdk.impl.v3;

/**
 * Whether the fused position is of low confidence at the moment: the fusion feed clears the flag
 * with each fix that is not dead reckoning alone ("flp-inertial").
 */
public class DIDILocationLowConfidenceHelper {

    private static final DIDILocationLowConfidenceHelper INSTANCE = new DIDILocationLowConfidenceHelper();

    private volatile boolean lowConfidence;

    public static DIDILocationLowConfidenceHelper getInstance() {
        return INSTANCE;
    }

    public void setLowConfidenceFlag(boolean lowConfidence) {
        this.lowConfidence = lowConfidence;
    }
}
