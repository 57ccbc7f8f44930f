package com.didichuxing.sdk.alphaface.core.liveness;

/**
 * What the liveness check tells the app; its pictures come as {@link PicWithScore}, the best ones
 * kept by {@link SortUtils}.
 */
public interface ILivenessCallback {

    /** A camera frame the check kept: the face's pose and score, and the frame's pixels and size. */
    class PicWithScore {
        public double pitch;
        public double yaw;
        public double faceScore;
        public byte[] image;
        public int width;
        public int height;
    }
}
