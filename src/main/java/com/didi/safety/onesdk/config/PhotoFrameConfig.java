package com.didi.safety.onesdk.config;

/**
 * Where the photo frame sits over the camera surface, as GLSurfaceUtils lays it out: margins in
 * preview units, frame and initial rectangles in surface pixels, and the shift applied.
 */
public class PhotoFrameConfig {
    public float marginLeft;
    public float marginTop;
    public float marginRight;
    public float marginBottom;
    public float offset;
    public int initialLeft;
    public int initialTop;
    public int initialRight;
    public int initialBottom;
    public int frameLeft;
    public int frameTop;
    public int frameRight;
    public int frameBottom;
    public int surfaceWidth;
    public int surfaceHeight;
}
