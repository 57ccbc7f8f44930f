/*
 * Turns device rotation into a camera-relative angle stored in orientation. It combines the sensor
 * angle from OrientationEventListener with the facing and mount angle of the camera that
 * cameraManager reports.
 */
package com.didi.security.diface.appeal.activity;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.camera.DiFaceCameraManager;
import com.didichuxing.dfbasesdk.utils.LogUtils;

class OrientationListenerImpl extends OrientationEventListener {
    public int orientation;
    public final DiFaceCameraManager cameraManager;

    public OrientationListenerImpl(Context context, @NonNull DiFaceCameraManager cameraManager) {
        super(context);
        this.cameraManager = cameraManager;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int orientationDegrees) {
        // An unknown reading leaves the last computed angle in place.
        if (orientationDegrees == ORIENTATION_UNKNOWN) {
            return;
        }
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraManager.getCameraId(), cameraInfo);

            // Snaps to the nearest multiple of 90: 50 becomes 90 and 359 becomes 360, which the
            // modulo below folds back to 0.
            orientationDegrees = (orientationDegrees + 45) / 90 * 90;

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front cameras subtract the device angle, and adding 360 keeps the result
                // non-negative; a mount of 270 with a device angle of 90 gives 180.
                orientation = (cameraInfo.orientation - orientationDegrees + 360) % 360;
            } else {
                orientation = (cameraInfo.orientation + orientationDegrees) % 360;
            }
        } catch (Exception e) {
            // On any exception the error is logged and orientation keeps its previous value.
            LogUtils.printException(e);
        }
    }
}
