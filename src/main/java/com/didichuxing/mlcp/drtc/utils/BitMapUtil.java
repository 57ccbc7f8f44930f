/*
 * Renders a WebRTC video frame into an offscreen GL texture and reads it back as a Bitmap. The
 * drawer, flip matrix and framebuffer are static and reused by every call. The GL calls need a
 * current EGL context on the calling thread.
 */
package com.didichuxing.mlcp.drtc.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

import org.webrtc.GlRectDrawer;
import org.webrtc.GlTextureFrameBuffer;
import org.webrtc.GlUtil;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoFrameDrawer;

public class BitMapUtil {
    public static final VideoFrameDrawer frameDrawer = new VideoFrameDrawer();
    public static  RendererCommon.GlDrawer glDrawer = new GlRectDrawer();

    public static final Matrix flipMatrix = new Matrix();
    public static final GlTextureFrameBuffer frameBuffer = new GlTextureFrameBuffer(GLES20.GL_RGBA);

    /**
     * VideoFrame转Bitmap
     */
    public static Bitmap frameToBitmap(VideoFrame frame) {
        // The matrix maps texture y to 1 - y (translate by -0.5, negate, translate back), so y =
        // 0.25 becomes 0.75. glReadPixels returns the bottom row first, so drawing flipped makes
        // the buffer start with the top row, as the Bitmap expects.
        flipMatrix.reset();
        flipMatrix.preTranslate(0.5f, 0.5f);
        flipMatrix.preScale(1f, -1f); // vertical flip
        flipMatrix.preTranslate(-0.5f, -0.5f);

        // Rotated sizes, so a 640x480 frame with 90 degrees of rotation gives a 480x640 bitmap.
        int outputFrameWidth = frame.getRotatedWidth();
        int outputFrameHeight = frame.getRotatedHeight();

        frameBuffer.setSize(outputFrameWidth, outputFrameHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.getFrameBufferId());
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameBuffer.getTextureId(), 0);

        GLES20.glClearColor(0 /* red */, 0 /* green */, 0 /* blue */, 0 /* alpha */);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        frameDrawer.drawFrame(frame, glDrawer, flipMatrix, 0 /* viewportX */, 0 /* viewportY */,
                outputFrameWidth, outputFrameHeight);

        // Four bytes per RGBA pixel, so 640x480 needs 1,228,800 bytes. ARGB_8888 stores each pixel
        // in memory as R, G, B, A bytes, so copyPixelsFromBuffer takes this readback as is.
        final ByteBuffer bitmapBuffer = ByteBuffer.allocateDirect(outputFrameWidth * outputFrameHeight * 4);
        GLES20.glViewport(0, 0, outputFrameWidth, outputFrameHeight);
        GLES20.glReadPixels(
                0, 0, outputFrameWidth, outputFrameHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bitmapBuffer);

        // Rebinds the default framebuffer so later drawing on this context does not land in the
        // shared texture. The check then throws if any GL call above left an error.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GlUtil.checkNoGLES2Error("EglRenderer.notifyCallbacks");

        Bitmap bitmap = Bitmap.createBitmap(outputFrameWidth, outputFrameHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(bitmapBuffer);
        return bitmap;
    }
}
