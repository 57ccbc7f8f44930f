/*
 * Process-wide static holder of capture state: flags for capture and flash, a frame count, a
 * recording start time, the last detect, focus, upload and capture times, and a camera state and
 * ready flag. Every field is public, and the getters and setters only read or assign without
 * checks or clamping, so a change made by one class is seen by all others. The time fields and
 * camera fields are volatile, so a write on one thread is seen by reads on others; the two flags,
 * the frame count and the start time are not volatile.
 */
package com.didi.safety.onesdk.business;

public class FingerCameraHolder {
    /**
     * 标记当前是否有视频抓取
     */
    public static boolean captureEnabled;

    /**
     * 是否开启闪光灯
     */
    public static boolean flashEnabled;

    /**
     * 标记当前视频帧数
     */
    public static int frameCount = 0;
    /**
     * 标记当前录制起始时间
     */
    public static long startTime = 0;

    /**
     * Volatile makes each single read or write visible across threads, but a getter followed by a
     * setter is not atomic, so two threads doing this can lose an update.
     */
    public static volatile long lastDetectTime = 0;
    public static volatile long lastFocusTime = 0;

    /**
     * 标记当前视频上传时间
     */
    public static volatile long lastUploadTime = 0;

    public static volatile long lastCaptureTime = 0;

    public static volatile int cameraState = 0;
    public static volatile boolean cameraReady = false;

    public static boolean isCaptureEnabled() {
        return captureEnabled;
    }

    public static boolean isFlashEnabled() {
        return flashEnabled;
    }

    public static int getFrameCount() {
        return frameCount;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static long getLastUploadTime() {
        return lastUploadTime;
    }

    public static long getLastCaptureTime() {
        return lastCaptureTime;
    }

    public static int getCameraState() {
        return cameraState;
    }

    public static boolean isCameraReady() {
        return cameraReady;
    }

    public static long getLastFocusTime() {
        return lastFocusTime;
    }

    public static long getLastDetectTime() {
        return lastDetectTime;
    }

    public static void setCaptureEnabled(boolean enabled) {
        captureEnabled = enabled;
    }

    public static void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
    }

    public static void setFrameCount(int frameCount) {
        FingerCameraHolder.frameCount = frameCount;
    }

    public static void setStartTime(long startTime) {
        FingerCameraHolder.startTime = startTime;
    }

    public static void setLastUploadTime(long lastUploadTime) {
        FingerCameraHolder.lastUploadTime = lastUploadTime;
    }

    public static void setLastCaptureTime(long lastCaptureTime) {
        FingerCameraHolder.lastCaptureTime = lastCaptureTime;
    }

    public static void setCameraState(int cameraState) {
        FingerCameraHolder.cameraState = cameraState;
    }

    public static void setCameraReady(boolean cameraReady) {
        FingerCameraHolder.cameraReady = cameraReady;
    }

    public static void setLastFocusTime(long lastFocusTime) {
        FingerCameraHolder.lastFocusTime = lastFocusTime;
    }

    public static void setLastDetectTime(long lastDetectTime) {
        FingerCameraHolder.lastDetectTime = lastDetectTime;
    }
}
