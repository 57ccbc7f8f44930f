package com.didichuxing.sdk.alphaface.core;

/**
 * Stand-in for the action liveness manager of the face SDK's native engine, which can't be had
 * here: it holds only the shape of the frames the engine keeps.
 */
public class BioassayManager {

    /** A camera frame (NV21) the action check kept, with its size. */
    public static class PicWithScore {
        public byte[] data;
        public int width;
        public int height;
    }
}
