package com.didi.zxing.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The view that holds the camera preview and tells its listeners when the preview starts, stops
 * or fails. The camera itself is a device: this build opens none, so resume() starts an empty
 * preview at once (a plain stand-in for the camera) and pause() stops and closes it.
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

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Opens the preview. A preview that is already active is left as it is.
     */
    public void resume() {
        if (previewActive) {
            return;
        }
        previewActive = true;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.previewSized();
        }
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.previewStarted();
        }
    }

    /**
     * Stops the preview and closes the camera.
     */
    public void pause() {
        if (!previewActive) {
            return;
        }
        previewActive = false;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.previewStopped();
        }
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.cameraClosed();
        }
    }

    public boolean isPreviewActive() {
        return previewActive;
    }
}
