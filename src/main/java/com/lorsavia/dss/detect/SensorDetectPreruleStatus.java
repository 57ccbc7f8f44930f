package com.lorsavia.dss.detect;

/** The states of the prerule segmenter: waiting for motion, collecting it, waiting for it to end. */
public enum SensorDetectPreruleStatus {
    SensorDetectPreruleStatusSilent,
    SensorDetectPreruleStatusWaitIn,
    SensorDetectPreruleStatusWaitOut
}
