package com.didi.safety.onesdk.util;

import com.didi.safety.onesdk.mediacodec.GLDrawer2D;

/**
 * Draws the camera's external texture onto the preview surface, turned by the SurfaceTexture's
 * transform matrix. Must be created and used on the GL thread.
 */
public class CameraMatrix {
    private final int textureId;
    private GLDrawer2D drawer;

    public CameraMatrix(int textureId) {
        this.textureId = textureId;
        this.drawer = new GLDrawer2D();
    }

    /** Draws the latest camera frame; mtx is the SurfaceTexture's transform matrix. */
    public void draw(float[] mtx) {
        if (drawer != null) {
            drawer.draw(textureId, mtx);
        }
    }

    public void release() {
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }
}
