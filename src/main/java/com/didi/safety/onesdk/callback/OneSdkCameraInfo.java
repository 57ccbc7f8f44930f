package com.didi.safety.onesdk.callback;

/**
 * Camera and screen state of a detection run, filled by GLSurfaceDecorator and saved as JSON with
 * the bury points.
 */
public class OneSdkCameraInfo {
    public String ddfp;
    public int cameraId;
    public int displayOrientation;
    public int frameDegree;
    public int activityOrientation;
    public int screenOrientation;
    public boolean frameAutoRotate;
    public int orientation;
    public int facing;
    public String deviceDirection;
    public int picDegree;
}
