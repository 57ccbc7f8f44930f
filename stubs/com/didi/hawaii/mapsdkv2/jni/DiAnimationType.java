package com.didi.hawaii.mapsdkv2.jni;

/**
 * Stand-in for the native map engine's wrapper of its show/hide animation kinds (the engine's
 * library and its SWIG wrappers can't be had here): fading or scaling.
 */
public enum DiAnimationType {
    DiAlpha,
    DiScale
}
