package com.didichuxing.dfbasesdk.camera;

import android.hardware.Camera;

/**
 * The camera the face pages take pictures with: the front camera, or the first camera when the
 * device has no front one.
 */
public class DiFaceCameraManager {

    private final int cameraId;

    public DiFaceCameraManager() {
        int chosen = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                chosen = id;
                break;
            }
        }
        cameraId = chosen;
    }

    public int getCameraId() {
        return cameraId;
    }
}
