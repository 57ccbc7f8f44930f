package com.didi.hawaii.mapsdkv2.jni;

/**
 * Stand-in for the native map engine's bubble manager (the engine's labels and bubbles), handed to the canvas. The native map engine (its library and
 * its SWIG wrappers) can't be had here; no caller reads a member of it.
 */
public class HWBSManager {
}
