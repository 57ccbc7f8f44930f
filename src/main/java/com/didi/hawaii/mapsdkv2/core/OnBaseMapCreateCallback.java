package com.didi.hawaii.mapsdkv2.core;

/** Told once the engine has made the base map, on the render thread. */
public interface OnBaseMapCreateCallback {
    void onCreate();
}
