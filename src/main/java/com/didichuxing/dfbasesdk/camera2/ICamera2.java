package com.didichuxing.dfbasesdk.camera2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * One camera of the OneSDK's recording pages, over the platform camera: it opens the camera of a
 * facing (or by its id), sets a preview near 1280x720 turned to the screen, previews into a
 * texture with a frame callback, and sizes the preview view to the screen. Errors go to the
 * {@link ErrorListener}. States: 0 closed, 1 opened, 2 previewing.
 */
public class ICamera2 implements Camera.ErrorCallback {

    public static final int PREFERRED_WIDTH = 1280;
    public static final int PREFERRED_HEIGHT = 720;

    /** Hears the camera's errors, as text for the caller's log. */
    public interface ErrorListener {
        void onCameraError(String msg);
    }

    private volatile Camera camera;
    private int cameraId;
    private int facing;
    private int currentCameraId;
    private int displayRotation;
    private int state;
    private volatile boolean previewing;
    private ErrorListener errorListener;

    public ICamera2(int cameraId, int facing) {
        this.cameraId = cameraId;
        this.facing = facing;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Opens the camera facing {@code dir} (byFacing), or the camera of id {@code dir}; null when
     * there is none or it can't be opened. An open camera is returned as it is.
     */
    public synchronized Camera openCamera(Context context, int dir, boolean byFacing) {
        if (camera != null) {
            return camera;
        }
        int count = Camera.getNumberOfCameras();
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (byFacing ? info.facing == dir : i == dir) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            notifyError("no camera " + (byFacing ? "facing " : "with id ") + dir + " of " + count);
            return null;
        }
        Camera opened = null;
        try {
            opened = Camera.open(id);
            Camera.getCameraInfo(id, info);
            opened.setErrorCallback(this);
            Camera.Parameters parameters = opened.getParameters();
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            opened.setParameters(parameters);
            displayRotation = computeDisplayRotation(context, info);
            opened.setDisplayOrientation(displayRotation);
            camera = opened;
            currentCameraId = id;
            cameraId = id;
            facing = info.facing;
            state = 1;
            return opened;
        } catch (RuntimeException e) {
            notifyError("openCamera(" + id + "):" + e);
            if (opened != null) {
                opened.release();
            }
            return null;
        }
    }

    /** The supported size whose area is nearest the preferred 1280x720. */
    static Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        long target = (long) PREFERRED_WIDTH * PREFERRED_HEIGHT;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs((long) size.width * size.height - target)
                        < Math.abs((long) best.width * best.height - target)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private static int computeDisplayRotation(Context context, Camera.CameraInfo info) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    public void setPreviewTexture(SurfaceTexture texture) throws IOException {
        if (camera != null) {
            camera.setPreviewTexture(texture);
        }
    }

    /** Starts the preview, each frame handed to the callback. */
    public void startPreview(Camera.PreviewCallback callback) {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(callback);
        camera.startPreview();
        previewing = true;
        state = 2;
    }

    public void pausePreview() {
        if (camera != null && previewing) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                notifyError("pausePreview:" + e);
            }
            previewing = false;
            state = 1;
        }
    }

    public void resumePreview() {
        if (camera != null && !previewing) {
            try {
                camera.startPreview();
                previewing = true;
                state = 2;
            } catch (RuntimeException e) {
                notifyError("resumePreview:" + e);
            }
        }
    }

    public synchronized void closeCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (RuntimeException e) {
            notifyError("closeCamera:" + e);
        }
        try {
            camera.release();
        } catch (RuntimeException e) {
            notifyError("closeCamera:" + e);
        }
        camera = null;
        previewing = false;
        state = 0;
    }

    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        if (camera != null) {
            try {
                camera.autoFocus(callback);
            } catch (RuntimeException e) {
                notifyError("autoFocus:" + e);
            }
        }
    }

    /**
     * The preview view's size for the screen: the preview (landscape from the sensor) stood up for
     * orientation 0 (portrait) or kept lying for 1, as wide as the screen and centred.
     */
    public ViewGroup.LayoutParams getPreviewLayoutParams(int orientation) {
        Camera.Size size = getPreviewSize();
        int longSide = size != null ? Math.max(size.width, size.height) : PREFERRED_WIDTH;
        int shortSide = size != null ? Math.min(size.width, size.height) : PREFERRED_HEIGHT;
        DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = orientation == 0 ? width * longSide / shortSide : width * shortSide / longSide;
        return new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    }

    public Camera.Size getPreviewSize() {
        Camera current = camera;
        if (current == null) {
            return null;
        }
        try {
            return current.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            notifyError("getPreviewSize:" + e);
            return null;
        }
    }

    /** The preview's width and height as the sensor gives them; 0 while no camera is open. */
    public int getPreviewWidth() {
        Camera.Size size = getPreviewSize();
        return size == null ? 0 : size.width;
    }

    public int getPreviewHeight() {
        Camera.Size size = getPreviewSize();
        return size == null ? 0 : size.height;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public int getCameraState() {
        return state;
    }

    public int getCurrentCameraId() {
        return currentCameraId;
    }

    public Camera.CameraInfo getCameraInfo() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(currentCameraId, info);
        return info;
    }

    /** The sensor's rotation against the device's natural orientation. */
    public int getSensorRotation() {
        return getCameraInfo().orientation;
    }

    /** The rotation the preview is shown at. */
    public int getDisplayRotation() {
        return displayRotation;
    }

    @Override
    public void onError(int error, Camera camera) {
        notifyError("camera error " + error);
    }

    private void notifyError(String msg) {
        ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onCameraError(msg);
        }
    }
}
