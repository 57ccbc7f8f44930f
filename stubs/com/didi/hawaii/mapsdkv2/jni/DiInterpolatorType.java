package com.didi.hawaii.mapsdkv2.jni;

/**
 * Stand-in for the native map engine's wrapper of its animation interpolators (the engine's
 * library and its SWIG wrappers can't be had here).
 */
public enum DiInterpolatorType {
    DiLinear,
    DiDecelerate,
    DiFastOutSlow,
    DiLinearOutSlow
}
