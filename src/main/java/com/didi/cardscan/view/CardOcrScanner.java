/*
 * Drives the Android camera for bank-card scanning: it opens the camera, puts each preview frame
 * through a crop, a 90-degree rotation and a resize, passes the result to BankcardScanner, and
 * forwards recognized cards to the owning activity. startPreview must run first. It opens the
 * camera if needed, starts the scanner, gives the camera one callback buffer, and binds the
 * preview either now or once surfaceCreated reports the surface. A single byte buffer circulates
 * between the camera and onPreviewFrame, and two focus timestamps keep autofocus requests from
 * overlapping. release closes the camera and stops the scanner but keeps the scanner object for
 * reuse.
 */
package com.didi.cardscan.view;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.didi.aoe.ocr.BankcardInfo;
import com.didi.aoe.ocr.BankcardScanner;
import com.didi.aoe.ocr.ScanPolicy;
import com.didi.aoe.vision.AoeVision;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class CardOcrScanner implements Camera.PreviewCallback, Camera.AutoFocusCallback, SurfaceHolder.Callback, BankcardScanner.Callback {
    /**
     * The activity is held weakly so that this object, which the camera and surface keep as a
     * callback, does not keep a finished activity alive; every use checks get() for null.
     */
    public WeakReference<CardOcrScanActivity> activityRef;
    public BankcardScanner scanner;

    public Camera camera;
    public byte[] previewBuffer;

    /**
     * A focus request counts as pending while lastFocusRequestTime is newer than lastFocusTime;
     * openCamera resets both to 0, which reads as nothing pending.
     */
    public long lastFocusRequestTime;
    public long lastFocusTime;

    /**
     * 正在识别中，抛弃过程的帧
     */
    public boolean frameBusy = false;

    /**
     * Set again by openCamera and bindPreviewDisplay, so onFirstPreviewFrame fires once after each
     * preview start.
     */
    public boolean firstFrame = true;

    public CardOcrScanner(CardOcrScanActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onBankcardInfo(@NonNull BankcardInfo bankcardInfo) {
        if (activityRef.get() != null) {
            activityRef.get().onBankcardRecognized(bankcardInfo);
        }
    }

    public class CropOption {
        public int width;
        public int height;
        public int x;
        public int y;

        private CropOption() {
        }

        @Override
        public String toString() {
            return "CropOption{" +
                    "width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }
    }

    public final CropOption createCropOption(int width, int height) {
        CropOption cropOption = new CropOption();
        // A landscape frame keeps its full height and takes a centered 3:4 strip, e.g. 1280x720
        // gives height 720, width 540, x (1280-540)/2 = 370 and y 0; portrait frames are kept
        // whole.
        if (width > height) {
            cropOption.height = height;
            cropOption.width = cropOption.height * 3 / 4;
            cropOption.x = (width - cropOption.width) / 2;
            cropOption.y = 0;
        } else {
            cropOption.height = height;
            cropOption.width = width;
            cropOption.x = 0;
            cropOption.y = 0;
        }
        return cropOption;
    }

    public class ResizeOption {
        public int width;
        public int height;

        private ResizeOption() {
        }

        @Override
        public String toString() {
            return "ResizeOption{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    public final ResizeOption createResizeOption(int width, int height, int maxLength) {
        ResizeOption resizeOption = new ResizeOption();
        resizeOption.width = width;
        resizeOption.height = height;
        // When either side is already at most maxLength the size is returned unchanged; otherwise
        // the shorter side becomes 400 and the longer side is scaled by the same ratio, e.g.
        // 720x540 gives ratio 1.35, height 400 and width 533.
        if (width <= maxLength || height <= maxLength) {
            return resizeOption;
        }

        if (width > height) {
            float ratio = height * 1f / 400;
            resizeOption.height = 400;
            resizeOption.width = (int) (width / ratio);
        } else {
            float ratio = width * 1f / 400;
            resizeOption.width = 400;
            resizeOption.height = (int) (height / ratio);
        }
        return resizeOption;
    }

    public boolean startPreview(SurfaceHolder holder) {
        if (camera == null) {
            openCamera();
        }
        if (camera == null || scanner == null) {
            return false;
        }
        scanner.start();

        if (previewBuffer == null) {
            // ImageFormat bits are divided using integer division, so a 12-bit format counts as 1
            // byte per pixel; the size is then width times height times that times 3.
            int bytesPerPixel = ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8;
            int bufferSize = CardOcrScanActivity.PREVIEW_WIDTH * CardOcrScanActivity.PREVIEW_HEIGHT * bytesPerPixel * 3;
            previewBuffer = new byte[bufferSize];
            // Only this one buffer is queued, so onPreviewFrame must hand it back with
            // addCallbackBuffer or the camera has nowhere to write the next frame.
            camera.addCallbackBuffer(previewBuffer);
        }
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        camera.setPreviewCallbackWithBuffer(this);
        // If the surface already exists, surfaceCreated will not be called again, so the preview
        // is bound here; otherwise surfaceCreated binds it later.
        if (surfaceReady) {
            bindPreviewDisplay(holder);
        }
        return true;
    }

    public boolean surfaceReady;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            surfaceReady = true;
            bindPreviewDisplay(holder);
        }
    }

    /**
     * Reads the info of camera id 0 and rotates the display by its sensor orientation; the modulo
     * keeps the value in 0..359.
     */
    public final void setCameraOrientation(Camera camera) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(0, cameraInfo);
        camera.setDisplayOrientation((cameraInfo.orientation + 360) % 360);
    }

    public final void bindPreviewDisplay(SurfaceHolder holder) {
        firstFrame = true;
        try {
            // If the display cannot be attached, the preview is not started at all.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            return;
        }
        try {
            camera.startPreview();
            // This focus call does not set lastFocusRequestTime, so requestAutoFocus does not
            // treat it as pending.
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared so that a later startPreview waits for surfaceCreated instead of binding a
        // destroyed surface.
        surfaceReady = false;
    }

    public void release() {
        if (camera != null) {
            closeCamera();
        }
        if (scanner != null) {
            scanner.stop();
        }
        previewBuffer = null;
    }

    public final boolean isAutoFocusPending() {
        return lastFocusTime < lastFocusRequestTime;
    }

    public void closeCamera() {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
            camera.setPreviewDisplay(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(null);
        camera.release();
        previewBuffer = null;
        // With camera null again, the next startPreview reopens it through openCamera.
        camera = null;
    }

    public void openCamera() {
        lastFocusRequestTime = 0;
        lastFocusTime = 0;
        firstFrame = true;

        // The scanner is created once and kept when the camera is reopened; release() stops it
        // without setting it to null.
        if (scanner == null) {
            scanner = new BankcardScanner(activityRef.get());
            scanner.setCallback(this);
            scanner.setPolicy(new ScanPolicy.Builder().build());
        }
        if (camera != null) {
            return;
        }
        // Camera.open() with no id returns the first back-facing camera, or null when there is
        // none; in that case camera stays null and startPreview returns false.
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        setCameraOrientation(camera);

        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(CardOcrScanActivity.PREVIEW_WIDTH, CardOcrScanActivity.PREVIEW_HEIGHT);
        camera.setParameters(params);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        lastFocusTime = System.currentTimeMillis();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        // While a frame is being processed, the incoming buffer is handed straight back so the
        // camera keeps delivering frames.
        if (frameBusy) {
            if (camera != null) {
                camera.addCallbackBuffer(data);
            }
            return;
        }
        frameBusy = true;

        if (firstFrame && activityRef.get() != null) {
            firstFrame = false;
            activityRef.get().onFirstPreviewFrame();
        }

        CropOption cropOption = createCropOption(CardOcrScanActivity.PREVIEW_WIDTH, CardOcrScanActivity.PREVIEW_HEIGHT);
        // Height and width are passed swapped because the crop is rotated by 90 degrees before
        // resizing, so the crop's height becomes the output width.
        ResizeOption resizeOption = createResizeOption(cropOption.height, cropOption.width, 350);

        byte[] cropData = AoeVision.cropAndRotateThenResize(data, CardOcrScanActivity.PREVIEW_WIDTH, CardOcrScanActivity.PREVIEW_HEIGHT, 90,
                cropOption.x, cropOption.y, cropOption.width, cropOption.height, resizeOption.width, resizeOption.height);

        // Rotation 0 is passed because the bytes were already rotated by cropAndRotateThenResize.
        scanner.scanFrame(cropData, resizeOption.width, resizeOption.height, 0);

        if (camera != null) {
            camera.addCallbackBuffer(data);
        }
        frameBusy = false;
        if (activityRef.get() != null) {
            // Each processed frame schedules a focus attempt 500 ms later; requestAutoFocus drops
            // it if an earlier request has not yet been answered.
            activityRef.get().runDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAutoFocus();
                }
            }, 500L);
        }
    }

    public void requestAutoFocus() {
        // Returns while the last tracked request has not been answered by onAutoFocus, so at most
        // one such request is outstanding.
        if (isAutoFocusPending()) {
            return;
        }
        lastFocusRequestTime = System.currentTimeMillis();
        try {
            camera.autoFocus(this);
        } catch (RuntimeException re) {
            re.printStackTrace();
        }
    }

}
