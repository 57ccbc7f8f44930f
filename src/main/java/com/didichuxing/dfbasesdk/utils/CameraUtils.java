package com.didichuxing.dfbasesdk.utils;

import android.hardware.Camera;

/**
 * Camera facts the face SDK's permission pages need.
 */
public class CameraUtils {

    /** Whether the device has a camera facing away from the screen. */
    public static boolean hasBackCamera() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            LogUtils.printException(e);
        }
        return false;
    }
}
