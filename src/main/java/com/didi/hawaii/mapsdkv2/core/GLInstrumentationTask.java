package com.didi.hawaii.mapsdkv2.core;

/** Work run on the render thread with the map's engine and canvas. */
public interface GLInstrumentationTask {
    void run(MapEngine engine, MapCanvas canvas);
}
