package com.didichuxing.sdk.alphaface.core.colorliveness;

/**
 * Stand-in for the colour liveness manager of the face SDK's native engine, which can't be had
 * here: it holds only the shape of the frames the engine keeps.
 */
public class ColorfulLivenessManager {

    /** A camera frame (NV21) the colour check kept, with its size. */
    public static class PicWithScore {
        public byte[] data;
        public int width;
        public int height;
    }
}
