/*
 * Runs an OpenGL ES render loop on its own thread that draws a texture into an Android Surface,
 * SurfaceTexture or SurfaceHolder. Callers use create() to start the thread, then configure() to
 * hand over the window and shared EGL context, then any of the draw methods, and finally
 * release(). All fields are shared with the render thread through the single lock object: callers
 * set flags and counters and call notifyAll, and run() wakes, builds or tears down the EGL objects
 * and draws. create(), configure() and release() each block until the render thread answers.
 */
package com.didichuxing.diface.biz.bioassay.video_capture;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.didi.safety.onesdk.mediacodec.EGLBase;
import com.didi.safety.onesdk.mediacodec.GLDrawer2D;
import com.didichuxing.dfbasesdk.utils.LogUtils;

/**
 * Helper class to draw texture to surface
 */
@SuppressWarnings("unused")
public final class RenderHandler implements Runnable {
    private static final boolean DEBUG = false;
    private static final String TAG = "RenderHandler";

    /**
     * Monitor for every cross-thread handshake; each field below except the EGL objects is read
     * and written only while holding it.
     */
    private final Object lock = new Object();
    private EGLContext sharedContext;
    private boolean recordable;
    private Object window;
    private EGLBase eglCore;
    private EGLBase.EglSurface eglSurface;
    private GLDrawer2D drawer;
    private int textureId = -1;
    /**
     * Two 4x4 matrices side by side: indices 0-15 hold the MVP matrix and 16-31 the texture
     * matrix.
     */
    private float[] matrices = new float[32];
    private boolean needSetup;
    /**
     * Counts requested frames; run() draws once per count, each time using the latest texture and
     * matrices, so three quick requests give three draws of the last frame.
     */
    private int pendingDraws;
    private boolean released;

    /**
     * Blocks until run() has reset its state and notified, so the handler is ready for configure()
     * when returned; a null or empty name falls back to TAG as the thread name.
     */
    public static final RenderHandler create(final String name) {
        final RenderHandler handler = new RenderHandler();
        synchronized (handler.lock) {
            new Thread(handler, !TextUtils.isEmpty(name) ? name : TAG).start();
            try {
                handler.lock.wait();
            } catch (final InterruptedException e) {
            }
        }
        return handler;
    }

    /**
     * Runs on the render thread inside the lock. Old GL objects are freed first so that
     * reconfiguring does not leak them. Clearing window afterwards makes isSurfaceValid() report
     * true from then on, and notifyAll wakes the configure() caller.
     */
    private final void prepare() {
        releaseGl();
        eglCore = new EGLBase(sharedContext, false, recordable);
        eglSurface = eglCore.createFromSurface(window);
        eglSurface.makeCurrent();

        drawer = new GLDrawer2D();
        window = null;
        lock.notifyAll();
    }

    private final void releaseGl() {
        if (eglSurface != null) {
            eglSurface.release();
            eglSurface = null;
        }
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    public final void drawCurrent() {
        requestDraw(textureId, matrices, null);
    }

    public final void drawTexture(int tex_id) {
        requestDraw(tex_id, matrices, null);
    }

    public final void drawTextureWithMatrix(int tex_id, float[] mvpMatrix) {
        requestDraw(tex_id, mvpMatrix, null);
    }

    /**
     * Snapshots the texture id and matrices under the lock so that a concurrent requestDraw cannot
     * change them mid-frame, then draws outside the lock; nothing is drawn before prepare() has
     * run or while the id is negative.
     */
    private final void doDraw() {
        final int localTexId;
        final float[] localMatrices;
        synchronized (lock) {
            localTexId = textureId;
            localMatrices = matrices.clone();
        }
        if (eglCore != null && localTexId >= 0) {
            eglSurface.makeCurrent();

            // Opaque yellow background (RGBA 1,1,0,1) under the texture.
            GLES20.glClearColor(1.0f, 1.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Offset 16 selects the texture-matrix half of the copied array.
            drawer.setMatrix(localMatrices, 16);
            drawer.draw(localTexId, localMatrices);
            eglSurface.swap();
        }
    }

    /**
     * A null or shorter-than-16 matrix is replaced by identity, so drawTexture(id) always draws
     * with both matrices reset. Requests after release() are dropped.
     */
    public final void requestDraw(int tex_id, float[] mvpMatrix, float[] texMatrix) {
        synchronized (lock) {
            if (released) {
                return;
            }
            textureId = tex_id;
            if (mvpMatrix != null && mvpMatrix.length >= 16) {
                System.arraycopy(mvpMatrix, 0, matrices, 0, 16);
            } else {
                Matrix.setIdentityM(matrices, 0);
            }

            if (texMatrix != null && texMatrix.length >= 16) {
                System.arraycopy(texMatrix, 0, matrices, 16, 16);
            } else {
                Matrix.setIdentityM(matrices, 16);
            }

            pendingDraws++;
            lock.notifyAll();
        }
    }

    public final void drawWithMatrix(final float[] mvpMatrix) {
        requestDraw(textureId, mvpMatrix, null);
    }

    public final void drawWithMatrices(final float[] mvpMatrix, final float[] texMatrix) {
        requestDraw(textureId, mvpMatrix, texMatrix);
    }

    public boolean isSurfaceValid() {
        synchronized (lock) {
            return (window instanceof Surface) ? ((Surface) window).isValid() : true;
        }
    }

    /**
     * Waits until run() has freed the GL objects and notified; a second call returns at once.
     */
    public final void release() {
        synchronized (lock) {
            if (released) return;
            released = true;
            lock.notifyAll();
            try {
                lock.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    /**
     * The window type is checked before taking the lock and any other type throws. The call then
     * blocks until prepare() on the render thread notifies, and both matrices are reset to
     * identity.
     */
    public final void configure(final EGLContext shared_context,
                                final int tex_id, final Object surface, final boolean isRecordable) {
        if (!((surface instanceof Surface) || (surface instanceof SurfaceTexture)
                || (surface instanceof SurfaceHolder)))
            throw new RuntimeException("unsupported window type:" + surface);
        synchronized (lock) {
            if (released) return;
            sharedContext = shared_context;
            textureId = tex_id;
            window = surface;
            recordable =isRecordable ;
            needSetup = true;
            Matrix.setIdentityM(matrices, 0);
            Matrix.setIdentityM(matrices, 16);
            lock.notifyAll();
            try {
                lock.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    @Override
    public final void run() {
        try {
            // Wakes the thread waiting in create().
            synchronized (lock) {
                released = false;
                needSetup = false;
                pendingDraws = 0;
                lock.notifyAll();
            }
            for (; ; ) {
                boolean localHasPendingDraw = false;
                synchronized (lock) {
                    if (released) {
                        break;
                    }
                    // prepare() runs before taking a draw so that frames requested with a new
                    // configuration go to the new surface.
                    if (needSetup) {
                        needSetup = false;
                        prepare();
                    }
                    localHasPendingDraw = pendingDraws > 0;
                    if (localHasPendingDraw) {
                        pendingDraws--;
                    }
                }

                if (localHasPendingDraw) {
                    doDraw();
                } else {
                    synchronized (lock) {
                        try {
                            // Rechecks the state because a request may have arrived between the
                            // two synchronized blocks; without this its notify would be missed and
                            // the loop would sleep with work pending.
                            if (!released && !needSetup && pendingDraws == 0) {
                                lock.wait();
                            }
                        } catch (final InterruptedException e) {
                            break;
                        }
                    }
                }
            } // end of for
            // Frees GL objects on the render thread, where the EGL context is current, then wakes
            // release().
            synchronized (lock) {
                released = true;
                releaseGl();
                lock.notifyAll();
            }
        } catch (final Throwable e) {
            LogUtils.logException(TAG, e);
        }
    }
}
