/*
 * Runs a private render thread that owns an EGL context, shared with a caller's context, and draws
 * one texture onto a window surface. Other threads talk to it only through fields guarded by
 * mLock. setEglContext asks the thread to build its EGL objects. Each draw call stores a texture
 * id and two 4x4 matrices and adds one pending frame. release asks the loop to exit and free GL
 * resources. The loop takes one pending frame per pass and copies its data under the lock, so
 * rendering runs outside it. createHandler, setEglContext and release block until the thread calls
 * notifyAll.
 */
package com.didi.safety.onesdk.mediacodec;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Helper class to draw texture to whole view on private thread
 */
public final class RenderHandler implements Runnable {
    public static final boolean DEBUG = false;
    public static final String TAG = "RenderHandler";

    public final Object mLock = new Object();
    /**
     * Passed to EGLBase as the shared context when the render thread builds its own.
     */
    public EGLContext mShard_context;
    public boolean mIsRecordable;
    /**
     * Window waiting to become an EGL surface; the render thread sets it back to null once the
     * surface exists.
     */
    public Object mSurface;
    /**
     * -1 means no texture yet; frames are skipped while the copied id is negative.
     */
    public int texId = -1;
    /**
     * Floats 0-15 hold the texture matrix and 16-31 the MVP matrix.
     */
    public float[] mMatrices = new float[32];
    public EGLBase mEgl;
    public EGLBase.EglSurface mInputSurface;
    public GLDrawer2D mDrawer;
    // EGLContextの生成要求
    public boolean mIsActive;
    // 終了要求
    public boolean mRequestRelease;
    /**
     * Pending frames: each draw adds one and the loop takes one per pass. Three draws before the
     * thread wakes give three renders, all of the latest id and matrices, since each call
     * overwrites them.
     */
    public int requestDraw;
    // Copies of texId and mMatrices taken under mLock for the frame being rendered.
    private int mDrawTexId = -1;
    private final float[] mDrawMatrices = new float[32];

    /**
     * The lock is held before the thread starts, so the first notifyAll in run cannot come before
     * this wait. The call returns once the loop is ready, or early on interrupt.
     */
    public final static RenderHandler createHandler(final String name) {
        final RenderHandler handler = new RenderHandler();
        synchronized (handler.mLock) {
            new Thread(handler, !TextUtils.isEmpty(name) ? name : TAG).start();
            try {
                handler.mLock.wait();
            } catch (final InterruptedException e) {
            }
        }
        return handler;
    }

    /**
     * No MVP array is passed, so the MVP half is reset to identity while the texture matrix is
     * copied onto itself.
     */
    public final void draw() {
        draw(texId, mMatrices, null);
    }

    public final void draw(final int texId) {
        draw(texId, mMatrices, null);
    }

    public final void draw(final int texId, final float[] tex_matrix) {
        draw(texId, tex_matrix, null);
    }

    /**
     * A matrix that is null or shorter than 16 floats becomes identity; the whole call is ignored
     * once release has been requested.
     */
    public final void draw(final int texId, final float[] tex_matrix, final float[] mvp_matrix) {
        synchronized (mLock) {
            if (!mRequestRelease) {
                this.texId = texId;
                if ((tex_matrix != null) && (tex_matrix.length >= 16)) {
                    System.arraycopy(tex_matrix, 0, mMatrices, 0, 16);
                } else {
                    Matrix.setIdentityM(mMatrices, 0);
                }
                if ((mvp_matrix != null) && (mvp_matrix.length >= 16)) {
                    System.arraycopy(mvp_matrix, 0, mMatrices, 16, 16);
                } else {
                    Matrix.setIdentityM(mMatrices, 16);
                }
                requestDraw++;
                mLock.notifyAll();
            }
        }
    }

    public final void draw(final float[] tex_matrix) {
        draw(texId, tex_matrix, null);
    }

    public final void draw(final float[] tex_matrix, final float[] mvp_matrix) {
        draw(texId, tex_matrix, mvp_matrix);
    }

    public final void setEglContext(final EGLContext shared_context, final int tex_id, final Object surface, final boolean isRecordable) {
        // Other window types fail here, before the lock is taken.
        if (!((surface instanceof Surface) || (surface instanceof SurfaceTexture) || (surface instanceof SurfaceHolder)))
            throw new RuntimeException("unsupported window type:" + surface);
        synchronized (mLock) {
            if (mRequestRelease) {
                return;
            }
            this.mShard_context = shared_context;
            this.texId = tex_id;
            this.mSurface = surface;
            this.mIsRecordable = isRecordable;
            mIsActive = true;
            Matrix.setIdentityM(mMatrices, 0);
            Matrix.setIdentityM(mMatrices, 16);
            mLock.notifyAll();
            // Blocks until internalSetEglContext notifies from the render thread.
            try {
                mLock.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    /**
     * GL依存のリソース開放要求
     */
    public final void release() {
        synchronized (mLock) {
            if (mRequestRelease) {
                return;
            }
            mRequestRelease = true;
            mLock.notifyAll();
            // Waits for the notifyAll at the end of run, after GL resources are freed.
            try {
                mLock.wait();
            } catch (final InterruptedException e) {
            }
        }
    }

    /**
     * 移したSurfaceの有効性を取得
     *
     * @return true if surface is valid
     */
    public boolean isValid() {
        synchronized (mLock) {
            // True unless the pending window is a Surface that is no longer valid; after the
            // thread clears mSurface it is always true.
            return !(mSurface instanceof Surface) || ((Surface) mSurface).isValid();
        }
    }

    /**
     * draw specific frame
     */
    private final void internalRequestDraw() {
        // 共有コンテキスト・テクスチャIDが有効な時だけ
        if ((mEgl != null) && (mDrawTexId >= 0)) {
            mInputSurface.makeCurrent();
            GLES20.glClearColor(1.0f, 1.0f, 0.0f, 1.0f);// R=1.0f, G=1.0f, B=0.0f, Alpha=1.0f
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);// カラーバッファ領域を初期化する
            // The MVP matrix is read from offset 16 of the per-frame copy; draw gets the array
            // whose first 16 floats are the texture matrix.
            mDrawer.setMatrix(mDrawMatrices, 16);
            mDrawer.draw(mDrawTexId, mDrawMatrices);
            mInputSurface.swap();
        }
    }

    /**
     * create EGLContext for this thread
     */
    public final void internalSetEglContext() {
        // EGLコンテキストを開放
        internalReleaseEglContext();
        // EGLコンテキストを開始
        mEgl = new EGLBase(mShard_context, false, mIsRecordable);
        // Runs on the render thread with mLock held from run; the earlier teardown lets a repeated
        // setEglContext rebuild everything for a new window.
        mInputSurface = mEgl.createFromSurface(mSurface);
        mInputSurface.makeCurrent();
        mDrawer = new GLDrawer2D();
        // notifyAll releases the caller blocked in setEglContext.
        mSurface = null;
        mLock.notifyAll();
    }

    /**
     * release all related resources
     */
    public final void internalReleaseEglContext() {
        // Each resource is nulled after release, so a second call does nothing.
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mDrawer != null) {
            mDrawer.release();
            mDrawer = null;
        }
        if (mEgl != null) {
            mEgl.release();
            mEgl = null;
        }
    }

    @Override
    public final void run() {
        synchronized (mLock) {
            // Clears stale flags, then wakes createHandler.
            mRequestRelease = mIsActive = false;
            requestDraw = 0;
            mLock.notifyAll();
        }
        for (; ; ) {
            final boolean localRequestDraw;
            synchronized (mLock) {
                if (mRequestRelease) break;    // 終了要求が来てたらループを抜ける
                if (mIsActive) {    // 準備完了要求が来てたらEGLContextの生成
                    mIsActive = false;
                    internalSetEglContext();
                }
                // Id and matrices are copied under the lock so callers cannot change them
                // mid-frame.
                localRequestDraw = requestDraw > 0;
                if (localRequestDraw) {
                    requestDraw--;
                    mDrawTexId = texId;
                    System.arraycopy(mMatrices, 0, mDrawMatrices, 0, 32);
                }
            }
            if (localRequestDraw) {
                internalRequestDraw();
                // Loops back to check for more frames or a release before waiting.
                continue;
            }
            // 描画要求が来てなければ待ち受け
            synchronized (mLock) {
                try {
                    // Checked again because a request may have come between the two locked blocks,
                    // and waiting then would miss its notify.
                    if (!mRequestRelease && !mIsActive && (requestDraw <= 0)) {
                        mLock.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt leaves the loop and runs the same cleanup as release.
                    break;
                }
            }
        }
        synchronized (mLock) {
            // Set again so draw and setEglContext calls after an interrupt exit are ignored.
            mRequestRelease = true;
            internalReleaseEglContext();
            mLock.notifyAll();
        }
    }
}
