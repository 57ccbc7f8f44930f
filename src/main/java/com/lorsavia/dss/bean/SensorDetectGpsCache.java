/*
 * Fixed array of TRAIL_SAMPLES (10) GPS samples, each preallocated with the SensorDetectGps
 * defaults. nextIndex is the slot to write next, and nothing here wraps it.
 */
package com.lorsavia.dss.bean;

import com.lorsavia.dss.constant.SensorDetectTypes;

public class SensorDetectGpsCache {

    public SensorDetectGps[] gpsSamples;
    public int nextIndex;

    public SensorDetectGpsCache() {
        gpsSamples = new SensorDetectGps[SensorDetectTypes.TRAIL_SAMPLES];
        for (int i = 0; i < SensorDetectTypes.TRAIL_SAMPLES; i++) {
            gpsSamples[i] = new SensorDetectGps();
        }
        nextIndex = 0;
    }

}
