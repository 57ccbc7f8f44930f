package com.didi.hawaii.mapsdkv2.core;

/** Work run on the render thread with the map's engine and canvas, giving a result. */
public interface GLInstrumentationFutureTask<T> {
    T call(MapEngine engine, MapCanvas canvas) throws Exception;
}
