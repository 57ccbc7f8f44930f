/*
 * Blinks the camera flash as a torch. turnOn queues an open task on a single-thread executor. Once
 * the camera opens, a main-looper handler starts a preview and alternates MSG_TORCH_ON and
 * MSG_TORCH_OFF, 2000 ms on and 1000 ms off, until release. release also goes through the executor
 * and then the handler, which clears pending messages, turns the flash off and queues the camera
 * release back on the executor. Camera and executor are static and shared by all instances, while
 * the handler and tasks belong to each instance.
 */
package com.didi.alvilix.driver.base.utils;

import android.Manifest;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.ph.foundation.log.PLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FlashLightDelegate {

    private static final String TAG = "HMFlashLightDelegate";

    private static final int MSG_TORCH_ON = 1;
    private static final int MSG_TORCH_OFF = 2;
    private static final int MSG_OPEN_CAMERA = 3;
    private static final int MSG_RELEASE = 4;

    /**
     * One blink cycle lasts 3000 ms: torch on for 2000 ms, then off for 1000 ms.
     */
    private static final int TORCH_ON_DURATION_MS = 2000;
    private static final int TORCH_OFF_DURATION_MS = 1000;

    /**
     * Static and single-threaded, so camera opening and releasing from every instance run one at a
     * time, in queue order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Shared across instances; null means no camera is open, and the handler ignores every message
     * while it is null.
     */
    private static Camera camera;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (camera == null) {
                return;
            }
            // Parameters are read fresh for every message. A failed read gives null, and
            // applyFlashMode then does nothing.
            Camera.Parameters parameters = readParameters();
            switch (msg.what) {
                case MSG_TORCH_ON:
                    applyFlashMode(parameters, Camera.Parameters.FLASH_MODE_TORCH);
                    sendEmptyMessageDelayed(MSG_TORCH_OFF, TORCH_ON_DURATION_MS);
                    break;
                case MSG_TORCH_OFF:
                    applyFlashMode(parameters, Camera.Parameters.FLASH_MODE_OFF);
                    sendEmptyMessageDelayed(MSG_TORCH_ON, TORCH_OFF_DURATION_MS);
                    break;
                case MSG_OPEN_CAMERA:
                    try {
                        // startPreview needs a preview target, so an off-screen SurfaceTexture is
                        // supplied. If this fails, the error is logged and the blink loop never
                        // starts.
                        camera.setPreviewTexture(new SurfaceTexture(0));
                        camera.startPreview();
                        sendEmptyMessage(MSG_TORCH_ON);
                    } catch (Exception e) {
                        PLog.exception(TAG, "Fail to init camera", e);
                    }
                    break;
                case MSG_RELEASE:
                    // Clearing pending messages first stops the on/off loop, so no queued
                    // MSG_TORCH_ON can turn the torch back on.
                    removeCallbacksAndMessages(null);
                    applyFlashMode(parameters, Camera.Parameters.FLASH_MODE_OFF);
                    executor.execute(releaseCameraTask);
                    break;
                default:
                    break;
            }
        }
    };

    private Runnable openCameraTask = new Runnable() {
        @Override
        public void run() {
            // An already open camera makes repeated turnOn calls no-ops.
            if (camera != null) {
                return;
            }
            openCamera();
            PLog.info(TAG, "flash start camera " + camera);
            // Sent even when opening failed; the handler then drops it because camera is still
            // null.
            handler.sendEmptyMessage(MSG_OPEN_CAMERA);
        }
    };

    private Runnable releaseCameraTask = new Runnable() {
        @Override
        public void run() {
            releaseCamera();
        }
    };

    private Camera.Parameters readParameters() {
        Camera.Parameters parameters = null;
        try {
            parameters = camera.getParameters();
        } catch (Exception e) {
            PLog.exception(TAG, "[getParameters] fail to get parameters", e);
        }
        return parameters;
    }

    private void openCamera() {
        try {
            camera = Camera.open();
        } catch (Exception e) {
            PLog.exception(TAG, "Error when opening camera", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera == null) {
            return;
        }
        PLog.debug(TAG, "[releaseCamera] camera " + camera);
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (Exception e) {
            PLog.exception(TAG, "[releaseCamera] error when releasing camera", e);
        }
    }

    private void applyFlashMode(Camera.Parameters parameters, String flashMode) {
        if (parameters == null) {
            return;
        }
        // The first supported picture size is applied together with the flash mode in a single
        // setParameters call.
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
        if (supportedPictureSizes != null && !supportedPictureSizes.isEmpty()) {
            Camera.Size fromList = supportedPictureSizes.get(0);
            parameters.setPictureSize(fromList.width, fromList.height);
        }
        try {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        } catch (Exception e) {
            PLog.exception(TAG, "Error when set parameters", e);
        }
    }

    public boolean hasCameraPermission() {
        return PermissionUtils.hasPermission(BaseApplication.getApplication(), Manifest.permission.CAMERA);
    }

    public void turnOn() {
        // A terminated shared executor is replaced before the open task is queued.
        if(executor.isTerminated()){
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(openCameraTask);
    }

    public void release() {
        PLog.debug(TAG, "[release] camera " + camera);
        // Going through the executor queues MSG_RELEASE after the MSG_OPEN_CAMERA sent by any
        // earlier open task, so the handler starts the preview before releasing the camera.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_RELEASE);
            }
        });
    }
}
