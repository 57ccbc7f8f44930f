package com.didi.zxing.barcodescanner.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.didi.zxing.barcodescanner.SourceData;

import java.io.IOException;
import java.util.List;

/**
 * The back camera itself (Camera1): opens it for continuous focus, shows its preview on a surface
 * and hands out single preview frames.
 */
public class CameraManager {

    public final Context context;
    public Camera camera;
    public Camera.Size previewSize;
    private int previewFormat;
    // Degrees a frame turns to be upright on the screen.
    public int rotation;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the back camera; throws when there is none or it can't be had.
     */
    public void open() {
        camera = Camera.open();
        if (camera == null) {
            throw new RuntimeException("No back camera");
        }
        try {
            configure();
        } catch (RuntimeException error) {
            // A camera that can't be set up is let go, so that a retry can open it again.
            close();
            throw error;
        }
    }

    public final void configure() {
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        Camera.Parameters configured = camera.getParameters();
        previewSize = configured.getPreviewSize();
        previewFormat = configured.getPreviewFormat();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        rotation = (info.orientation - displayDegrees() + 360) % 360;
        camera.setDisplayOrientation(rotation);
    }

    public int displayDegrees() {
        switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public void startPreview(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void stopPreview() {
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }

    /**
     * The next preview frame goes to callback, once.
     */
    public void requestPreviewFrame(final CameraInstance.PreviewCallback callback) {
        final Camera.Size size = previewSize;
        final int format = previewFormat;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                callback.onPreview(new SourceData(data, size.width, size.height, format, rotation));
            }
        });
    }

    public void close() {
        camera.release();
        camera = null;
    }

    public Camera getCamera() {
        return camera;
    }
}
