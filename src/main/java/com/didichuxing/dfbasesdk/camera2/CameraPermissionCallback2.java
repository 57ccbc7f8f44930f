package com.didichuxing.dfbasesdk.camera2;

/**
 * Hears how a camera permission page ({@link CameraPermissionAct2}) ends: with a result, or
 * destroyed by the system before it had one; and its diagnostic messages on the way.
 */
public interface CameraPermissionCallback2 {

    /** true: the camera may be used; false: the user refused. */
    void onResult(boolean isSuccessOrError);

    /** The page was destroyed before it had a result. */
    void onRecycled();

    /** A diagnostic line, for the caller's log. */
    void onMessage(String msg);

    /**
     * The page was recreated from saved state; the request it belonged to still waits for its
     * result, so by default nothing more is done.
     */
    default void onRecreated() {
    }
}
