package com.didi.hawaii.mapsdkv2.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.MapHost;
import com.didi.hawaii.mapsdkv2.MapRender;
import com.didi.hawaii.mapsdkv2.view.RenderTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The view that hosts a map and renders it: it makes the map's view root, runs the render thread
 * (which starts once the root is made: the root hears it first, then the work queued before it),
 * runs each frame there, and passes its size, touches and life cycle on to the root. The GL
 * surface and the engine's drawing can't be had here (the engine is a stand-in that draws
 * nothing), so the view shows no map; the EGL context factory is kept for the map context.
 */
public class MapHostView extends View implements MapRender, MapHost {

    @NonNull
    public final DefaultEGLContextFactory mEGLContextFactory = new DefaultEGLContextFactory();
    @NonNull
    public final HandlerThread renderThread = new HandlerThread("MapRender");
    /** The render thread's handler; null until the render thread starts. */
    public Handler renderHandler;
    /** Work queued before the render thread started. */
    public final List<Runnable> pending = new ArrayList<>();
    public final AtomicBoolean framePending = new AtomicBoolean();
    @NonNull
    final GLViewRootImpl root;

    public final Runnable frame = new Runnable() {
        @Override
        public void run() {
            framePending.set(false);
            root.renderFrame();
        }
    };

    public MapHostView(@NonNull Context context, @NonNull GLHttpClient httpClient) {
        super(context);
        root = new GLViewRootImpl(this, new GLBaseMapFactory() {
            @NonNull
            @Override
            public GLBaseMapView create(@NonNull GLViewManager viewManager) {
                return new GLBaseMapView(viewManager);
            }
        }, httpClient);
        renderThread.start();
        synchronized (pending) {
            renderHandler = new Handler(renderThread.getLooper());
            renderHandler.post(new Runnable() {
                @Override
                public void run() {
                    root.onRenderThreadStart();
                }
            });
            for (Runnable runnable : pending) {
                renderHandler.post(runnable);
            }
            pending.clear();
        }
    }

    /** The map's view root, which its overlays are added through. */
    @NonNull
    public GLViewManager getViewManager() {
        return root;
    }

    public final void enqueue(@NonNull Runnable runnable) {
        synchronized (pending) {
            if (renderHandler == null) {
                pending.add(runnable);
            } else {
                renderHandler.post(runnable);
            }
        }
    }

    @Override
    public void queueRenderEvent(@NonNull RenderTask task) {
        enqueue(task);
    }

    @Override
    public void queueEvent(@NonNull Runnable runnable) {
        enqueue(runnable);
    }

    /** Frames asked for while one is waiting are drawn by that one. */
    @Override
    public void requestRender() {
        if (framePending.compareAndSet(false, true)) {
            enqueue(frame);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        root.onHostSizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return root.dispatchTouchEvent(event);
    }

    @Override
    public void onResume() {
        root.onHostResume();
    }

    @Override
    public void onPause() {
        root.onHostPause();
    }

    /** The root is taken down; the render thread ends once the work queued before is done. */
    @Override
    public void onDestroy() {
        root.onHostDestroy();
        root.destroy();
        renderThread.quitSafely();
    }
}
