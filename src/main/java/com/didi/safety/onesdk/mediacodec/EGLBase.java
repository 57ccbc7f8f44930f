package com.didi.safety.onesdk.mediacodec;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.graphics.SurfaceTexture;

/**
 * An EGL14 display and GLES2 context, shared with the camera preview's context, and the window
 * surfaces the render thread draws the recorded frames into (the encoder's input surface).
 */
public class EGLBase {
    /** EGL_RECORDABLE_ANDROID: the surface may feed a video encoder. */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config;

    /** A window surface of this context. */
    public static class EglSurface {
        private final EGLBase egl;
        private EGLSurface surface;

        EglSurface(EGLBase egl, Object window) {
            this.egl = egl;
            int[] attribs = {EGL14.EGL_NONE};
            surface = EGL14.eglCreateWindowSurface(egl.display, egl.config, window, attribs, 0);
            if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
                throw new RuntimeException("eglCreateWindowSurface: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
        }

        public void makeCurrent() {
            EGL14.eglMakeCurrent(egl.display, surface, surface, egl.context);
        }

        /** Hands the drawn frame on (to the encoder or the screen). */
        public void swap() {
            EGL14.eglSwapBuffers(egl.display, surface);
        }

        public void release() {
            EGL14.eglMakeCurrent(egl.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(egl.display, surface);
            surface = EGL14.EGL_NO_SURFACE;
        }
    }

    /**
     * @param sharedContext the preview's context, whose textures the recorder draws; null for none
     * @param withDepthBuffer whether the config needs a 16-bit depth buffer
     * @param isRecordable whether the surfaces feed a video encoder
     */
    public EGLBase(EGLContext sharedContext, boolean withDepthBuffer, boolean isRecordable) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = EGL14.EGL_NO_DISPLAY;
            throw new RuntimeException("eglInitialize failed");
        }
        int[] attribs = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, withDepthBuffer ? 16 : 0,
                // Without the recordable flag this pair ends the list early.
                isRecordable ? EGL_RECORDABLE_ANDROID : EGL14.EGL_NONE, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("eglChooseConfig failed");
        }
        config = configs[0];
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        context = EGL14.eglCreateContext(display, config,
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
    }

    /** A surface for a Surface, SurfaceHolder, SurfaceView or SurfaceTexture window. */
    public EglSurface createFromSurface(Object window) {
        if (window instanceof SurfaceView) {
            window = ((SurfaceView) window).getHolder();
        }
        if (!(window instanceof Surface || window instanceof SurfaceHolder || window instanceof SurfaceTexture)) {
            throw new IllegalArgumentException("unsupported window " + window);
        }
        return new EglSurface(this, window);
    }

    public EGLContext getContext() {
        return context;
    }

    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
    }
}
