package com.didi.hawaii.mapsdkv2.jni;

/**
 * The map's arithmetic helpers for per-frame animation (marker moves interpolate each coordinate
 * through it).
 */
public final class NativeSpeedUp {
    private NativeSpeedUp() {
    }

    /** The value a fraction of the way from start to end: 0 gives start, 1 gives end. */
    public static double doubleEvaluateNative(double start, double end, float fraction) {
        return start + (end - start) * fraction;
    }
}
