package com.didi.hawaii.mapsdkv2.jni;

/**
 * Stand-in for the native map engine's description of a route's turn arrow. The native map engine (its library and
 * its SWIG wrappers) can't be had here; no caller reads a member of it.
 */
public class DMapRouteArrowInfo {
}
