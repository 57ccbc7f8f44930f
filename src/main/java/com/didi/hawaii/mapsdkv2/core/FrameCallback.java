package com.didi.hawaii.mapsdkv2.core;

/**
 * Told of each frame the view root renders, on the render thread: before the engine draws it and
 * after, with whether anything was drawn.
 */
public interface FrameCallback {
    void onFrameBefore();

    void onFrameFinish(boolean rendered);
}
