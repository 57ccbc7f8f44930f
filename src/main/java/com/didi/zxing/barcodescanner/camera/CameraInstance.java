package com.didi.zxing.barcodescanner.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.didi.zxing.barcodescanner.SourceData;

/**
 * The camera one preview opens: every camera call runs on the thread that opened it (the main
 * thread), so a decode thread asks for frames through requestPreview.
 */
public class CameraInstance {

    /**
     * Gets one preview frame.
     */
    public interface PreviewCallback {
        void onPreview(SourceData sourceData);
    }

    public final CameraManager cameraManager;
    public final Handler cameraHandler = new Handler(Looper.getMainLooper());
    public boolean open = false;
    public boolean previewing = false;

    public CameraInstance(Context context) {
        cameraManager = new CameraManager(context);
    }

    public void open() {
        cameraManager.open();
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    public void startPreview(SurfaceHolder holder) throws java.io.IOException {
        cameraManager.startPreview(holder);
        previewing = true;
    }

    public void stopPreview() {
        if (previewing) {
            previewing = false;
            cameraManager.stopPreview();
        }
    }

    /**
     * Asks for the next frame from any thread; nothing comes once the preview has stopped.
     */
    public void requestPreview(final PreviewCallback callback) {
        cameraHandler.post(new Runnable() {
            @Override
            public void run() {
                if (open && previewing) {
                    cameraManager.requestPreviewFrame(callback);
                }
            }
        });
    }

    public void close() {
        stopPreview();
        if (open) {
            open = false;
            cameraManager.close();
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }
}
