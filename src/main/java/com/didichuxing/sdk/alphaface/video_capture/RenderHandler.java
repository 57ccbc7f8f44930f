/*
 * Runs a dedicated render thread that draws a texture onto a window surface with its own EGL
 * context, driven by requests from other threads. create starts the thread and blocks until it
 * signals it is running. prepare hands over a shared context, texture id and target, then blocks
 * until the thread has built EGL and the drawer in initGl. requestDraw and its wrappers store the
 * texture id and both matrices under the lock and raise a pending count; run copies them under the
 * lock and draws outside it. release flags shutdown and waits for the thread to tear GL down.
 */
package com.didichuxing.sdk.alphaface.video_capture;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.didi.safety.onesdk.mediacodec.EGLBase;
import com.didi.safety.onesdk.mediacodec.GLDrawer2D;

public final class RenderHandler implements Runnable {
    public static final boolean DEBUG = false;
    public static final String TAG = "RenderHandler";

    /**
     * Monitor guarding every request field and used for every handshake: create, prepare and
     * release each wait on it until run calls notifyAll.
     */
    public final Object lock = new Object();
    public EGLContext sharedContext;
    public boolean recordable;
    public Object surface;
    public EGLBase eglCore;
    public GLDrawer2D drawer;
    public boolean released;
    public boolean surfaceRequested;

    // for pending request from UI thread
    public int pendingDrawCount;
    public int textureId = -1;
    // texture matrix at offset 0, MVP matrix at offset 16
    public float[] matrices = new float[32];

    public RenderHandler() {
        super();
    }

    public static final RenderHandler create(final String name) {
        final RenderHandler handler = new RenderHandler();

        // The lock is held while the thread starts, so run's first notifyAll cannot fire before
        // this wait releases the lock; an interrupt just returns the handler early.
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
     * request draw to draw the latest image on the surface
     */
    public final void drawCurrent() {
        // Passing matrices as the texture matrix copies it onto itself, so the current texture
        // matrix is kept while the MVP half resets to identity because no MVP is given.
        requestDraw(textureId, matrices, null);
    }

    /**
     * request draw to draw the specific image on the surface
     */
    public final void drawTexture(final int tex_id) {
        requestDraw(tex_id, matrices, null);
    }

    public final void drawTextureWithMatrix(final int tex_id, final float[] tex_matrix) {
        requestDraw(tex_id, tex_matrix, null);
    }

    /**
     * request to draw
     */
    public final void requestDraw(final int tex_id, final float[] tex_matrix, final float[] mvp_matrix) {
        synchronized (lock) {
            if (released) return;
            textureId = tex_id;
            // A missing or short matrix resets that half to identity instead of keeping the
            // previous request's values.
            if (tex_matrix != null && tex_matrix.length >= 16) {
                System.arraycopy(tex_matrix, 0, matrices, 0, 16);
            } else {
                Matrix.setIdentityM(matrices, 0);
            }
            if (mvp_matrix != null && mvp_matrix.length >= 16) {
                System.arraycopy(mvp_matrix, 0, matrices, 16, 16);
            } else {
                Matrix.setIdentityM(matrices, 16);
            }
            pendingDrawCount++;
            lock.notifyAll();
        }
    }

    public final void drawWithMatrix(final float[] texMatrix) {
        requestDraw(textureId, texMatrix, null);
    }

    public final void drawWithMatrices(final float[] texMatrix, final float[] mvpMatrix) {
        requestDraw(textureId, texMatrix, mvpMatrix);
    }

    /**
     * Called from run with the lock held: drops any earlier EGL objects, builds a core sharing
     * sharedContext, makes a window surface from the requested target current on this thread, then
     * clears surface and wakes the caller blocked in prepare.
     */
    public final void initGl() {
        releaseGl();
        eglCore = new EGLBase(sharedContext, false, recordable);
        windowSurface = eglCore.createFromSurface(surface);
        windowSurface.makeCurrent();
        drawer = new GLDrawer2D();
        surface = null;
        lock.notifyAll();
    }

    public final void releaseGl() {
        if (windowSurface != null) {
            windowSurface.release();
            windowSurface = null;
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

    public EGLBase.EglSurface windowSurface;

    /**
     * helper function to check Surface.isValid().
     * Targets that are not a Surface are treated as valid.
     * This can not check whether the Surface is drawable or not though...
     */
    public boolean isSurfaceValid() {
        synchronized (lock) {
            final Object current = surface;
            return !(current instanceof Surface) || ((Surface) current).isValid();
        }
    }

    /**
     * Sets released and blocks until run leaves its loop, calls releaseGl and notifies; a second
     * call returns at once, and requestDraw and prepare ignore calls from then on.
     */
    public final void release() {
        // this also means already destroyed if try to call this method after released.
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

    public final void prepare(
        final EGLContext shared_context,
        final int tex_id, final Object surface, final boolean recordable) {

        // Only Surface, SurfaceTexture and SurfaceHolder pass; the check runs before the lock, so
        // an unsupported type throws even after release.
        if (!((surface instanceof Surface) || (surface instanceof SurfaceTexture) || (surface instanceof SurfaceHolder)))
            throw new RuntimeException("unsupported window type:" + surface);

        synchronized (lock) {
            if (released) return;
            sharedContext = shared_context;
            textureId = tex_id;
            this.surface = surface;
            this.recordable = recordable;
            surfaceRequested = true;
            Matrix.setIdentityM(matrices, 0);
            Matrix.setIdentityM(matrices, 16);
            lock.notifyAll();
            // Blocks until initGl on the render thread notifies, so on return the EGL objects
            // exist, unless an interrupt ends the wait early.
            try {
                lock.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

	@Override
	public final void run() {
        try {
            synchronized (lock) {
                // State is reset under the lock, and the notifyAll releases create from its wait.
                released = false;
                surfaceRequested = false;
                pendingDrawCount = 0;
                lock.notifyAll();
            }
            boolean localRequestDraw;
            int localTextureId = -1;
            final float[] localMatrices = new float[32];
            for ( ; ; ) {
                synchronized (lock) {
                    if (released) break;
                    if (surfaceRequested) {
                        surfaceRequested = false;
                        // create EGLContext for this thread
                        initGl();
                    }
                    // Consumes one pending request per pass; the texture id and all 32 matrix
                    // floats are copied while locked so drawing can run after the lock is
                    // released.
                    localRequestDraw = pendingDrawCount > 0;
                    if (localRequestDraw) {
                        pendingDrawCount--;
                        localTextureId = textureId;
                        System.arraycopy(matrices, 0, localMatrices, 0, 32);
                    }
                }
                if (localRequestDraw) {
                    // Nothing is drawn until prepare has built EGL and a texture id of 0 or more
                    // is set, but the request is still consumed.
                    if ((eglCore != null) && (localTextureId >= 0)) {
                        windowSurface.makeCurrent();
                        // clear screen with yellow color so that you can see rendering rectangle
                        GLES20.glClearColor(1.0f, 1.0f, 0.0f, 1.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                        // Uses copies taken under the lock, so a concurrent requestDraw cannot
                        // change them mid-frame.
                        drawer.setMatrix(localMatrices, 16);
                        drawer.draw(localTextureId, localMatrices);
                        windowSurface.swap();
                    }
                } else {
                    // With no pending request the thread sleeps until requestDraw, prepare or
                    // release notifies; an interrupt ends the loop and leads to teardown.
                    synchronized (lock) {
                        try {
                            lock.wait();
                        } catch (final InterruptedException e) {
                            break;
                        }
                    }
                }
            }
            // Teardown runs on the render thread, then notifyAll wakes the caller blocked in
            // release.
            synchronized (lock) {
                released = true;
                releaseGl();
                lock.notifyAll();
            }
        } catch (final Throwable e) {
            // Any failure marks the handler released and wakes blocked callers, without calling
            // releaseGl.
            synchronized (lock) {
                released = true;
                lock.notifyAll();
            }
        }
	}

}
