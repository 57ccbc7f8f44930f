package com.didichuxing.sdk.alphaface.core.liveness;

/**
 * The liveness check's mirror of the face it sees; its {@link FaceInfo} goes to
 * {@link ILivenessCallback#i}.
 */
public interface IMirrorCallback {

    /** The face found in a frame. */
    class FaceInfo {
    }
}
