/*
 * Wraps the legacy android.hardware.Camera API in a process-wide singleton that opens and
 * configures a camera, runs preview onto a SurfaceTexture, drives the torch and autofocus, and
 * sizes layout params to the preview. The camera can be opened and closed directly with open and
 * closeCamera2, or by posting messages 1 and 5 to a dedicated HandlerThread through requestOpen
 * and requestClose. setState guards moves of the numeric state between closed, opened, previewing
 * and focusing. Pending focus requests live in a static list shared with FocusRunnable, and
 * clearPending drops them. Set the preview width and height before open, because open writes them
 * into the camera parameters.
 */
package com.didichuxing.dfbasesdk.camera2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OneCamera implements Camera.ErrorCallback {
    /**
     * Pending focus requests: autoFocus adds to it, FocusRunnable.run removes from it, and
     * clearPending empties it. Being static, it is shared by every OneCamera.
     */
    public static List<Runnable> focusRunnables = new LinkedList();
    /**
     * Created on the first getInstance call, which also starts the "oneCamera" thread.
     */
    public static OneCamera instance = null;
    /**
     * Volatile because the handler thread assigns and clears it in messages 1 and 5, while callers
     * read it from their own threads.
     */
    public volatile Camera camera;
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public Context context;
    public int frameRate;
    public RelativeLayout.LayoutParams layoutParams;
    public ErrorListener errorListener;
    public Runnable openCallback;
    public int previewHeight;
    public int previewWidth;
    public int state = 0;
    /**
     * Set at the end of open and cleared on close. While it is true, open returns the existing
     * camera without reconfiguring it.
     */
    public volatile boolean previewing = false;

    /**
     * Zero or less leaves the camera's frame rate unchanged in open.
     */
    public int requestedFrameRate = 0;
    /**
     * Copies of what the setters asked for. buildPreviewLayoutParams overwrites previewWidth and
     * previewHeight with the chosen size, so the request is kept here.
     */
    public int requestedWidth;
    public int requestedHeight;

    public HandlerThread handlerThread = null;
    public OneCameraHandler handler = null;

    /**
     * The handler is bound to the new thread's looper, so queued open and close messages run off
     * the caller's thread.
     */
    public OneCamera() {
        handlerThread = new HandlerThread("oneCamera");
        handlerThread.start();
        handler = new OneCameraHandler(handlerThread.getLooper());
    }

    public static List getFocusRunnables() {
        return focusRunnables;
    }

    public static OneCamera getInstance() {
        if (instance == null) {
            instance = new OneCamera();
        }
        return instance;
    }

    /**
     * Fits the preview, rotated so previewHeight runs across and previewWidth runs down, inside
     * the display using the smaller of the two scale factors. For a 1080x2340 display and a
     * 1280x720 preview, the factors are 1.5 and about 1.83, so 1.5 wins and the result is
     * 1080x1920. Needs nonzero preview sizes for a finite scale. The result is aligned to the
     * parent's top.
     */
    public ViewGroup.LayoutParams buildLayoutParams() {
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        float widthRatio = displayMetrics.widthPixels * 1.0f / previewHeight;
        float heightRatio = height * 1.0f / previewWidth;
        float maxRatio = Math.min(widthRatio, heightRatio);

        int realWindowWidth = (int) (previewHeight * maxRatio);
        int realWindowHeight = (int) (previewWidth * maxRatio);

        // Portrait puts the short side across; any other orientation puts the long side across.
        if (isPortrait) {
            layoutParams = new RelativeLayout.LayoutParams(Math.min(realWindowWidth, realWindowHeight), Math.max(realWindowWidth, realWindowHeight));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(Math.max(realWindowWidth, realWindowHeight), Math.min(realWindowWidth, realWindowHeight));
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return layoutParams;
    }

    /**
     * Returns null when no camera is open.
     */
    public Camera.Size getPreviewSize() {
        Camera.Parameters params = null;
        if (camera != null) {
            params = camera.getParameters();
        } else {
            return null;
        }

        return params != null ? params.getPreviewSize() : null;
    }

    public int getState() {
        return state;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /**
     * Synchronized with the other open and close entry points. After the early return, the camera
     * may already exist from a message-1 open, in which case it is reused and then configured
     * here. A setParameters failure goes to the listener and is rethrown, and state and previewing
     * are left unchanged.
     */
    public synchronized Camera open(Context mContext, int dir) throws Throwable {

        if (previewing) {
            return camera;
        }

        // Cancels focus timeouts and drops queued handler messages, so a requestClose posted but
        // not yet handled is discarded by this open.
        clearPending();

        context = mContext;
        cameraId = dir;
        if (null == camera) {
            camera = Camera.open(cameraId);
        }

        camera.setErrorCallback(this);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRecordingHint(true);

        // The size is used as set, without being checked against the supported list.
        parameters.setPreviewSize(previewWidth, previewHeight);

        // Switches to "auto" focus only when the camera lists it; otherwise the current mode
        // stays.
        if (!"auto".equals(parameters.getFocusMode())) {
            List focus = parameters.getSupportedFocusModes();
            if (focus != null && focus.contains("auto")) {
                parameters.setFocusMode("auto");
            }
        }

        // The current rate is read first so applyPreviewFrameRate can skip when it already
        // matches. frameRate is not updated to the rate applied afterwards.
        frameRate = parameters.getPreviewFrameRate();
        if (requestedFrameRate > 0) {
            applyPreviewFrameRate(parameters, requestedFrameRate);
        }

        int orientation = computeDisplayOrientation(context);
        camera.setDisplayOrientation(orientation);

        try {
            camera.setParameters(parameters);
        } catch (Throwable e) {
            notifyError("mCamera.setParameters():" + e);
            throw e;
        }

        // Marks the camera opened; startPreview later moves the state to previewing.
        setState(1);
        previewing = true;

        return camera;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
        this.requestedHeight = this.previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
        this.requestedWidth = this.previewWidth;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }


    public void setRequestedFrameRate(int requestedFrameRate) {
        this.requestedFrameRate = requestedFrameRate;
    }


    /**
     * With no exact match, picks the supported rate nearest to expectedFps. Ties keep the earlier
     * entry because the test is strict. For example, with [15, 24, 30] and 27 requested, the
     * deltas are 12, 3 and 3, so 24 is chosen. An empty list changes nothing.
     */
    public final void applyPreviewFrameRate(Camera.Parameters params, int expectedFps) {
        if (this.frameRate == expectedFps) {
            return;
        }

        List<Integer> supportedRangeList = params.getSupportedPreviewFrameRates();
        if (supportedRangeList.size() < 1) {
            return;
        }

        Iterator<Integer> iter = supportedRangeList.iterator();

        int bestDelta = Integer.MAX_VALUE;
        int bestRangeIdx = supportedRangeList.get(0);

        if (supportedRangeList.contains(expectedFps)) {
            params.setPreviewFrameRate(expectedFps);
        } else {
            // no exact match: pick the closest supported rate
            while (iter.hasNext()) {
                Integer aRange = iter.next();
                int delta = Math.abs(aRange - expectedFps);
                if (delta < bestDelta) {
                    bestRangeIdx = aRange;
                    bestDelta = delta;
                }
            }
            params.setPreviewFrameRate(bestRangeIdx);
        }
    }


    public void setPreviewCallback2(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /**
     * If setting the texture fails, the error goes to the listener, is rethrown, and preview is
     * not started. setState(2) takes effect only from opened or focusing.
     */
    public void startPreview(SurfaceTexture texture) throws Exception {
        if (camera != null) {
            try {
                camera.setPreviewTexture(texture);
            } catch (Exception e) {
                notifyError("mCamera.setPreviewTexture():" + e);
                throw e;
            }
            camera.startPreview();
            setState(2);
        }
    }

    /**
     * Failures are reported and swallowed. Neither state nor previewing changes.
     */
    public void stopPreview2() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Throwable e) {
                notifyError("mCamera.stopPreview():" + e);
            }
        }
    }

    // States: 0 closed, 1 opened, 2 previewing, 3 focusing
    public final void setState(int state) {
        // Requests that break these rules are ignored silently: 0 only from 1, 1 from anything, 2
        // from 1 or 3, and 3 only from 2. That is why the close paths pass through 1 before 0.
        if (0 == state) {
            if (1 == this.state) {
                this.state = state;
            }
        } else if (1 == state) {
            this.state = state;
        } else if (2 == state) {
            if (1 == this.state || 3 == this.state) {
                this.state = state;
            }
        } else if (3 == state) {
            if (2 == this.state) {
                this.state = state;
            }
        }
    }

    /**
     * Acts only when the mode is listed as supported. Any failure goes to the listener.
     */
    public void torchOff2() {
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                if (p.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(p);
                }
            } catch (Throwable e) {
                notifyError("torchOff():" + e);
            }
        }
    }

    public void torchOn2() {
        if (camera != null) {
            try {
                Camera.Parameters p = camera.getParameters();
                if (p.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(p);
                }
            } catch (Throwable e) {
                notifyError("torchOn():" + e);
            }
        }
    }

    /**
     * Message 5 is handled on the camera thread. A later open or close call that runs clearPending
     * first removes it.
     */
    public synchronized void requestClose() {
        if (handler != null) {
            Message message = new Message();
            message.what = 5;
            handler.sendMessage(message);
        }
    }


    /**
     * The callback runs on the camera thread once a camera exists. If opening throws, the callback
     * is skipped. Message 1 opens but does not configure the camera.
     */
    public synchronized void requestOpen(Runnable openCallback, int cameraid) {
        this.openCallback = openCallback;
        this.cameraId = cameraid;
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Whichever comes first, the camera's result or the 4000 ms timeout, delivers the outcome
     * through the FocusRunnable. A timeout reports focused as false. With no camera, only the
     * timeout fires. setState(3) applies only while previewing.
     */
    public void autoFocus(final Camera.AutoFocusCallback callback) {
        final FocusRunnable focusRunnable = new FocusRunnable();
        focusRunnable.setAutoFocusCallback(callback);
        focusRunnable.setFocused(false);
        getFocusRunnables().add(focusRunnable);
        // fallback in case the camera never reports focus completion
        DiSafetyThreadManager.getHandler().postDelayed(focusRunnable, 4000L);
        try {
            if (camera != null) {
                setState(3);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        DiSafetyThreadManager.getHandler().removeCallbacks(focusRunnable);
                        // Skips the result when the request has already timed out or been cleared
                        // by clearPending.
                        if (getFocusRunnables().contains(focusRunnable)) {
                            focusRunnable.setAutoFocusCallback(callback);
                            focusRunnable.setFocused(success);
                            DiSafetyThreadManager.getHandler().post(focusRunnable);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            notifyError("mCamera.autoFocus():" + e);
        }
    }

    /**
     * Considers only sizes wider than tall and returns exactly 1280x720 whenever it is supported,
     * ignoring the requested size. Otherwise it returns the size whose area is nearest
     * width*height. For a 1920x1080 request, 1920x1088 (off by 15360) beats 1600x1200 (off by
     * 153600).
     */
    public final Camera.Size choosePreviewSize(Camera.Parameters parameters, final int width, final int height) {
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        List<Camera.Size> support = new ArrayList<>();
        Camera.Size s1280X720 = null;
        for (Camera.Size size : supportedPreviewSizes) {
            if (size.width > size.height) {
                new StringBuilder().append("support preview w====").append(size.width).append(", h=").append(size.height);
                support.add(size);
                if (size.width == 1280 && size.height == 720) {
                    s1280X720 = size;
                }
            }
        }

        Camera.Size optimalSize = s1280X720;
        if (null == optimalSize) {
            // closest area to the requested size first
            Collections.sort(support, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size o1, Camera.Size o2) {
                    int areaA = Math.abs(o1.width * o1.height - width * height);
                    int areaB = Math.abs(o2.width * o2.height - width * height);
                    return areaA - areaB;
                }
            });
            optimalSize = support.get(0);
        }

        new StringBuilder().append("use preview size, w====").append(optimalSize.width).append(", h=").append(optimalSize.height);
        return optimalSize;
    }

    /**
     * Does nothing without a listener or with a null message.
     */
    public final void notifyError(String errorMessage) {
        if (null != errorListener && null != errorMessage) {
            errorListener.onCameraError(errorMessage);
        }
    }

    /**
     * Removed focus runnables never run, so their callbacks are not delivered. Passing null to
     * removeCallbacksAndMessages drops every queued open and close message.
     */
    public final void clearPending() {
        for (Runnable runnable : focusRunnables) {
            DiSafetyThreadManager.getHandler().removeCallbacks(runnable);
        }
        focusRunnables.clear();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public void onError(int error, Camera camera) {
        notifyError("Camera.ErrorCallback.onError:" + error);
    }

    /**
     * State goes 1 then 0 because setState(0) is accepted only from 1, while the state may be 2 or
     * 3 here. clearPending runs after release so any waiting focus requests are discarded.
     */
    public synchronized void closeCamera2() {
        try {
            if (camera != null) {
                previewing = false;

                try {
                    camera.stopPreview();
                } catch (Exception e) {
                    notifyError("closeCamera():" + e);
                }
                setState(1);
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
                setState(0);
                clearPending();
            }
        } catch (Exception e) {
            notifyError("closeCamera():" + e);
        }
    }

    public Camera getCamera() {
        return camera;
    }


    /**
     * Uses the cameraId field, so set it first, as open does. A rotation outside the four cases
     * counts as 0. Front example: sensor 270 at rotation 0 gives 270, then (360-270)%360 = 90.
     */
    public int computeDisplayOrientation(Context context) {

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int angle = 0;
        switch (mWindowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                angle = 0;
                break;
            case Surface.ROTATION_90:
                angle = 90;
                break;
            case Surface.ROTATION_180:
                angle = 180;
                break;
            case Surface.ROTATION_270:
                angle = 270;
                break;
        }
        int screenOrientation = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // front camera preview is mirrored
            screenOrientation = (info.orientation + angle) % 360;
            return (360 - screenOrientation) % 360;
        } else {
            // Back camera example: sensor 90 with rotation 0 gives 90. Adding 360 keeps the value
            // non-negative before the modulo when the sensor angle is smaller than the display angle.
            return (info.orientation - angle + 360) % 360;
        }
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    /**
     * Clamps the stored rate and writes it back: 0 becomes 30, 60 becomes 30, and 24 stays 24.
     */
    public int getFrameRate() {
        int rate = frameRate;
        if (rate <= 1) {
            frameRate = 30;
        } else if (rate > 30) {
            frameRate = 30;
        }
        return frameRate;
    }


    /**
     * Uses the same fit as buildLayoutParams but centres it horizontally.
     */
    public ViewGroup.LayoutParams buildScaledLayoutParams() {
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        float widthRatio = width * 1.0f / previewHeight;
        float heightRatio = height * 1.0f / previewWidth;
        float maxRatio = Math.min(heightRatio, widthRatio);

        int realWindowWidth = (int) (previewHeight * maxRatio);
        int realWindowHeight = (int) (previewWidth * maxRatio);

        // On a matched model, shrinks the fit to 85% and pushes it down by half the height lost. A
        // 1080x1920 fit becomes 918x1632 with a top margin of (1920-1632)/2 = 144. This branch
        // does not swap sides by orientation.
        if (PhoneList2.isTargetPhone()) {
            int layoutPreviewWidth = (int) (previewHeight * maxRatio * 0.85);
            int layoutPreviewHeight = (int) (previewWidth * maxRatio * 0.85);
            layoutParams = new RelativeLayout.LayoutParams(layoutPreviewWidth,
                    layoutPreviewHeight);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            int marginTop = (int) ((previewWidth * maxRatio - layoutPreviewHeight) / 2.0F);
            layoutParams.setMargins(0, marginTop, 0, 0);
            return layoutParams;
        } else {
            if (isLandscape) {
                layoutParams = new RelativeLayout.LayoutParams(
                        Math.max(realWindowWidth, realWindowHeight),
                        Math.min(realWindowWidth, realWindowHeight));
            } else {
                layoutParams = new RelativeLayout.LayoutParams(
                        Math.min(realWindowWidth, realWindowHeight),
                        Math.max(realWindowWidth, realWindowHeight));
            }
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return layoutParams;
    }

    /**
     * Portrait gets the centred, scaled layout. Every other orientation gets the top-aligned one.
     */
    public ViewGroup.LayoutParams getLayoutParams(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return buildScaledLayoutParams();
        }
        return buildLayoutParams();
    }

    /**
     * Applies the chosen size to the camera and to previewWidth and previewHeight. The layout
     * height, width divided by aspect, comes back to size.height give or take float truncation, so
     * 1280x720 gives about 1280x720.
     */
    public RelativeLayout.LayoutParams buildPreviewLayoutParams(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters, requestedWidth, requestedHeight);

        parameters.setPreviewSize(size.width, size.height);

        previewWidth = size.width;
        previewHeight = size.height;

        camera.setParameters(parameters);

        float aspect = (float) size.width / size.height;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.width, (int) (size.width / aspect));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }


    /**
     * Messages are prefixed with the call that failed, such as "mCamera.autoFocus():".
     */
    public static interface ErrorListener {
        public void onCameraError(String errorMsg);
    }

    /**
     * One per autoFocus call. The same object serves as the timeout task and as the carrier of the
     * camera's result.
     */
    public class FocusRunnable implements Runnable {
        public Camera.AutoFocusCallback autoFocusCallback;
        public boolean focused;

        private FocusRunnable() {
        }

        private boolean setFocused(boolean focused) {
            this.focused = focused;
            return focused;
        }

        private Camera.AutoFocusCallback setAutoFocusCallback(Camera.AutoFocusCallback autoFocusCallback) {
            this.autoFocusCallback = autoFocusCallback;
            return autoFocusCallback;
        }

        @Override
        public void run() {
            // the last pending focus request cancels the focus and returns to previewing
            if (getFocusRunnables().remove(this) && getFocusRunnables().isEmpty()) {
                if (camera != null) {
                    try {
                        camera.cancelAutoFocus();
                    } catch (Throwable e) {
                        notifyError("mCamera.cancelAutoFocus():" + e);
                    }
                }
                setState(2);
            }

            // The callback is invoked whether or not this was the last pending request.
            if (this.autoFocusCallback != null) {
                this.autoFocusCallback.onAutoFocus(this.focused, camera);
            }
        }
    }

    public class OneCameraHandler extends Handler {

        /**
         * The looper argument is passed to super, so this Handler runs on the given looper, such
         * as the HandlerThread's.
         */
        public OneCameraHandler(Looper looper) {
            super(looper);
        }

        // 1: open camera, 5: close camera
        @Override
        public void handleMessage(@NonNull android.os.Message msg) {
            switch (msg.what) {
                case 1:

                    try {
                        // Reuses a camera opened earlier by open(). Errors skip the callback and
                        // go to the listener.
                        if (camera == null) {
                            camera = Camera.open(cameraId);
                        }
                        if (openCallback != null) {
                            openCallback.run();
                        }
                    } catch (Throwable e) {
                        notifyError("openCamera():" + e);
                    }

                    break;
                case 5:

                    try {
                        // Same steps as closeCamera2, run on the camera thread without taking the
                        // instance lock.
                        if (camera != null) {
                            previewing = false;

                            // If stopPreview throws, the error goes to the listener and the
                            // camera is still released.
                            try {
                                camera.stopPreview();
                            } catch (Throwable e) {
                                notifyError("closeCamera():" + e);
                            }
                            setState(1);
                            camera.setPreviewCallback(null);
                            camera.release();
                            camera = null;
                            setState(0);
                            clearPending();
                        }
                    } catch (Throwable e) {
                        notifyError("closeCamera():" + e);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
