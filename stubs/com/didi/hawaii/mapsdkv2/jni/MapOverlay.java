package com.didi.hawaii.mapsdkv2.jni;

/**
 * Stand-in for the native map engine's overlay object that an info window is attached to. The native map engine (its library and
 * its SWIG wrappers) can't be had here; no caller reads a member of it.
 */
public class MapOverlay {
}
