/*
 * Listens for device rotation and converts it into the rotation a captured photo needs. It uses
 * the facing and mounting angle of the camera the manager reports. getOrientation returns the last
 * computed value, which is 0 before any valid reading.
 */
package com.didichuxing.diface.appeal.internal;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.camera.DiFaceCameraManager;
import com.didichuxing.dfbasesdk.utils.LogUtils;

/**
 * OrientationEventListener 用于监听手机方向层面的变化, 0-360，0表示 竖屏
 */
public class OrientationListenerImpl extends OrientationEventListener {
    private final DiFaceCameraManager cameraManager;
    //记录当前的照片方向(会每次变化，0-360)
    private int orientation;

    public OrientationListenerImpl(Context context, @NonNull DiFaceCameraManager cameraManager) {
        super(context);
        this.cameraManager = cameraManager;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onOrientationChanged(int oriU) {
        if (oriU == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return; //手机平放时，检测不到有效的角度
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraManager.getCameraId(), info);
            //调整为90的整数角度
            int ori = (oriU + 45) / 90 * 90;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//如果是前置摄像头
                // For the front camera the device angle is subtracted. For example, sensor 270 and
                // device 90 give (270-90+360)%360 = 180; the added 360 keeps the result
                // non-negative.
                this.orientation = (info.orientation - ori + 360) % 360;
            } else { // back-facing
                // For example, sensor 90 and device 90 give (90+90)%360 = 180.
                this.orientation = (info.orientation + ori) % 360;
            }
        } catch (Exception e) {
            // On any failure, such as an invalid camera id, the previous orientation is kept.
            LogUtils.printException(e);
        }
    }
}
