package com.didi.safety.onesdk.recorder2;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.didi.safety.onesdk.CameraConfig;

/**
 * Camera2 helpers of the recorder: which camera the capture config asks for.
 */
public class CameraUtils {

    /**
     * The id of the first camera facing the way the config asks (facing 1: front, else back, as
     * Camera1 numbers them); null when the device has none.
     */
    public static String getCameraId(CameraManager manager, Context context, CameraConfig cameraConfig)
            throws CameraAccessException {
        int lensFacing = cameraConfig.getFacing() == 1
                ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        for (String id : manager.getCameraIdList()) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == lensFacing) {
                return id;
            }
        }
        return null;
    }
}
