package com.didi.hawaii.mapsdkv2.jni;

/**
 * Stand-in for the native map engine's route-arrow bubble manager, handed to the canvas with a route or arrow. The native map engine (its library and
 * its SWIG wrappers) can't be had here; no caller reads a member of it.
 */
public class HWBSRAManager {
}
