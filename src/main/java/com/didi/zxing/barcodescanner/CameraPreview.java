package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.didi.zxing.barcodescanner.camera.CameraInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * The view that shows the back camera's preview on its surface and tells its listeners when the
 * preview starts, stops or fails. resume() opens the camera (startCamera) and the preview starts
 * once the surface is there; pause() stops the preview and closes the camera (releaseCamera).
 */
public class CameraPreview extends FrameLayout {

    /**
     * States of the preview, in the order they happen.
     */
    public interface StateListener {
        void previewSized();

        void previewStarted();

        void previewStopped();

        void cameraError(Exception error);

        void cameraClosed();
    }

    private final List<StateListener> stateListeners = new ArrayList<>();
    private boolean previewActive = false;
    public CameraInstance cameraInstance;
    public SurfaceView surfaceView;
    public boolean surfaceReady = false;

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            // The camera asked for before the surface was there starts its preview now.
            if (cameraInstance != null) {
                startCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceReady = false;
            stopCamera();
        }
    };

    public CameraPreview(Context context) {
        super(context);
        initialize();
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(surfaceCallback);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Opens the camera.
     */
    public void resume() {
        startCamera();
    }

    /**
     * Stops the preview and closes the camera.
     */
    public void pause() {
        releaseCamera();
    }

    /**
     * Opens the camera if it isn't, and starts its preview once the surface is there. A camera
     * that can't be opened or shown is reported to the listeners.
     */
    public void startCamera() {
        try {
            if (cameraInstance == null) {
                CameraInstance instance = new CameraInstance(getContext());
                instance.open();
                cameraInstance = instance;
            }
            if (surfaceReady && !previewActive) {
                cameraInstance.startPreview(surfaceView.getHolder());
                previewActive = true;
                for (StateListener listener : new ArrayList<>(stateListeners)) {
                    listener.previewSized();
                }
                for (StateListener listener : new ArrayList<>(stateListeners)) {
                    listener.previewStarted();
                }
            }
        } catch (Exception error) {
            for (StateListener listener : new ArrayList<>(stateListeners)) {
                listener.cameraError(error);
            }
        }
    }

    /**
     * Stops the preview; the camera stays open.
     */
    public void stopCamera() {
        if (previewActive) {
            previewActive = false;
            if (cameraInstance != null) {
                cameraInstance.stopPreview();
            }
            for (StateListener listener : new ArrayList<>(stateListeners)) {
                listener.previewStopped();
            }
        }
    }

    /**
     * Stops the preview and closes the camera.
     */
    public void releaseCamera() {
        stopCamera();
        if (cameraInstance != null) {
            cameraInstance.close();
            cameraInstance = null;
            for (StateListener listener : new ArrayList<>(stateListeners)) {
                listener.cameraClosed();
            }
        }
    }

    public CameraInstance getCameraInstance() {
        return cameraInstance;
    }

    /**
     * The part of a preview frame that is scanned: the whole frame, in the frame's own pixels;
     * null while no preview runs.
     */
    public Rect getPreviewFramingRect() {
        if (!previewActive) {
            return null;
        }
        return new Rect(0, 0, cameraInstance.getCameraManager().previewSize.width,
                cameraInstance.getCameraManager().previewSize.height);
    }

    public boolean isPreviewActive() {
        return previewActive;
    }
}
