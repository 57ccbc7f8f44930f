package com.didi.hawaii.mapsdkv2.core;

/**
 * Hears how long each frame took (ms): all of it, the engine's part (with the before-frame
 * callbacks) and the frame callbacks after it; frames over its threshold once more as slow.
 */
public interface RenderProfile {
    /** The slow-frame threshold in ms; 0 or below keeps the root's. */
    int getSlowFrameThreshold();

    void onFrame(long msecs, long renderJobMsecs, long frameFinishMsecs);

    void onSlowFrame(long msecs, long renderJobMsecs, long frameFinishMsecs);
}
