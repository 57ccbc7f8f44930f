/*
 * Bridges the thread that owns the map with the render thread that draws it. The constructor
 * builds one engine object used as both MapEngine and MapCanvas, then the base map view, touch
 * dispatcher and render heartbeat, and attaches the base map and locator through a single
 * SetTransaction. Attaching puts a view in overlayViews and sets its parent on the calling thread,
 * while performAdd and the display-id and bubble-id indexes are handled in Runnables added to the
 * transaction, or in render tasks on removal. Engine work goes through queueRenderTask or
 * submitToRenderThread, and both refuse once `ready` is false. destroy clears that flag and hands
 * release and teardown to a separate cleanup thread.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewDebug;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.mapsdkv2.MapHost;
import com.didi.hawaii.mapsdkv2.MapRender;
import com.didi.hawaii.mapsdkv2.core.accessbility.AccessibilityBridge;
import com.didi.hawaii.mapsdkv2.jni.VirtualMap;
import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.base.OnMapScaleChangedListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * 前端和后台线程的桥梁.
 * 功能:
 * 1. 管理 OverlayView 的增删改查
 * 2. 创建地图对象 BaseMapView
 * 3. 分发触摸事件
 * 4. 管理地图帧回调 FrameCallback
 * 5. 将渲染任务 RenderTask 推入后台的渲染队列里
 */
final class GLViewRootImpl implements GLViewParent, GLViewManager, MapHost.LifeCycleCallback {

    @NonNull
    public static final String TAG = "GLViewRootImpl";
    public static final boolean DEBUG = false;
    /**
     * Default for slowFrameThreshold; a profile can replace it only with a positive value.
     */
    public static final int DEFAULT_SLOW_FRAME_THRESHOLD = 100; //ms
    /**
     * Initial capacity of overlayViews, not a limit.
     */
    public static final int DEFAULT_VIEW_CAPACITY = 10;

    // 所有已添加的 GLView
    @NonNull
    public final List<GLView> overlayViews;
    // bubbleId -> GLOverlayView
    public final SparseArray<GLOverlayView> overlaysByBubbleId;
    // displayId -> GLOverlayView
    public final SparseArray<GLOverlayView> overlaysByDisplayId = new SparseArray<GLOverlayView>() {
        @Override
        public void append(int key, GLOverlayView view) {
            // The entry is stored first. Null views and views without accessibility enabled are
            // stored but never registered with the bridge.
            super.append(key, view);
            if (view != null && view.isAccessibilityEnable() && null != accessibilityBridge) {
                //将此覆盖物放入accessibility bridge中保存
                accessibilityBridge.addElement(view);
            }
        }

        @Override
        public void remove(int key) {
            if (null != accessibilityBridge) {
                // The view is read before super.remove because the key is gone afterwards. A key
                // that is not present yields null here.
                GLOverlayView view = super.get(key);
                //将这个view从accessibility bridge中移除
                accessibilityBridge.removeElement(view);
            }
            super.remove(key);
        }
    };
    /**
     * Wraps the base map view and is passed to the VirtualMap that getVirtualMap creates.
     */
    @NonNull
    public final VirtualMapDelegate virtualMapDelegate;
    /**
     * Receives every event passed to dispatchTouchEvent and works against the same engine object.
     */
    public final TouchDispatcher touchDispatcher;

    /**
     * A plain, unsynchronized list. Additions and removals are wrapped in queued render tasks
     * rather than done on the caller's thread, and the dispatchFrame methods iterate it.
     */
    public final List<FrameCallback> frameCallbacks;
    /**
     * Adapts instrumentation tasks so they receive the engine and canvas. post returns false and
     * submit returns null when the render queue refuses them.
     */
    public final GLInstrumentation instrumentation = new GLInstrumentation() {
        @Override
        public boolean post(@NonNull final GLInstrumentationTask task) {
            return queueRenderTask(new RenderTask() {
                @Override
                public void run() {
                    task.run(mapEngine, mapCanvas);
                }
            });
        }

        @Nullable
        @Override
        public <T> Future<T> submit(@NonNull final GLInstrumentationFutureTask<T> task) {
            return submitToRenderThread(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    return task.call(mapEngine, mapCanvas);
                }
            });
        }
    };
    @NonNull
    public final MapContextImpl mapContext;
    @NonNull
    public final MapEngine mapEngine;
    @NonNull
    public final MapCanvas mapCanvas;
    @NonNull
    public final GLBaseMapView baseMapView;
    @NonNull
    public final Handler mainHandler;
    @NonNull
    public final Thread ownerThread;

    /**
     * Resource manager notifications carry a world string. Each update is deferred to a render
     * task, and it is dropped if the queue refuses it.
     */
    public Observer mapResourceObserver = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            queueRenderTask(new RenderTask() {
                @Override
                public void run() {
                    // The cast runs inside the render task, so a non-String payload fails there
                    // rather than in update.
                    final String world = (String) data;
                    HWLog.log("hw", "UpdateMapResource: " + world);
                    mapEngine.updateMapResource(world);
                }
            });
        }
    };

    /**
     * Calls requestRenderIfReady at the current fps. Whether it is V1 or V2 is fixed at
     * construction by useNewRenderHeartBeat.
     */
    @NonNull
    public final RenderHeartBeat renderHeartBeat;
    // for Accessibility
    public AccessibilityBridge accessibilityBridge;
    /**
     * Created lazily by getVirtualMap and destroyed and nulled in destroy. Listener callbacks
     * re-check it for null before use.
     */
    @Nullable
    public VirtualMap virtualMap = null;
    /**
     * Set to the render thread in onRenderThreadStart.
     */
    @Nullable
    public Thread renderThread;
    /**
     * Modes 1 and 3 make setFps a no-op. The default, 2, lets it through.
     */
    public int fpsMode = 2;
    public int fps;
    /**
     * Read once at construction. It picks the heartbeat class and decides whether stop runs in
     * destroy (V2) or on the cleanup thread (V1).
     */
    public boolean useNewRenderHeartBeat = ApolloHawaii.isUseNewRenderHeartBeat();

    @Nullable
    public MapRender mapRender;

    /**
     * Volatile so that the false written by destroy is seen by other threads checking it. It is
     * set true once in the constructor and nothing here sets it back.
     */
    public volatile boolean ready;

    public int slowFrameThreshold; // 慢帧阈值 ms
    /**
     * When non-null, renderFrame takes the timed branch and reports to it.
     */
    @Nullable
    public RenderProfile renderProfile; //default null

    /**
     * -1 means no host size has been reported yet. attachView checks only hostHeight, and
     * snapshots pass these values as they are.
     */
    public int hostWidth = -1;
    public int hostHeight = -1;

    /**
     * Returns false without queueing when destroyed or without a renderer, so the task never runs
     * and the caller must treat false as dropped work.
     */
    @Override
    public boolean queueRenderTask(@NonNull final RenderTask task) {
        if (!ready || mapRender == null) {
            return false;
        }

        mapRender.queueRenderEvent(task);
        return true;
    }

    /**
     * Runs release and teardown off the caller's thread once destroy has cleared ready.
     */
    public static class CleanUpThread extends Thread {

        public final GLViewRootImpl rootImpl;

        public CleanUpThread(GLViewRootImpl rootImpl) {
            super("GLViewCleanUp");
            this.rootImpl = rootImpl;
            // This pause runs on the thread that calls destroy, before the cleanup thread starts.
            rootImpl.renderHeartBeat.pause();
        }

        @Override
        public void run() {
            // V1 is stopped here; V2 was already stopped in destroy.
            if (!rootImpl.useNewRenderHeartBeat) {
                rootImpl.renderHeartBeat.stop();
            }
            // With a shared GL context, engine release and overlay clearing wait for the base map
            // teardown callback. Otherwise the engine is released first, then teardown runs with
            // no callback.
            if (ShareGLContext.isEnabled()) {
                rootImpl.baseMapView.teardown(new Runnable() {
                    @Override
                    public void run() {
                        // Thread.currentThread() here is whichever thread runs the teardown
                        // callback, which may not be this cleanup thread.
                        rootImpl.mapEngine.release(Thread.currentThread());
                        rootImpl.clearOverlays();
                    }
                });
            } else {
                rootImpl.mapEngine.release(this);
                rootImpl.baseMapView.teardown(null);
                rootImpl.clearOverlays();
            }
        }
    }

    /**
     * Passes a null bridge, so the display-id map never mirrors entries.
     */
    @MainThread
    public GLViewRootImpl(@NonNull MapRender mapRender,
                          @NonNull GLBaseMapFactory factory,
                          @NonNull GLHttpClient httpClient) {
        this(mapRender, factory, httpClient, null);
    }

    @MainThread
    public GLViewRootImpl(@NonNull MapRender mapRender,
                          @NonNull GLBaseMapFactory factory,
                          @NonNull GLHttpClient httpClient,
                          AccessibilityBridge accessibilityBridge) {
        this.accessibilityBridge = accessibilityBridge;
        // Records the constructing thread, which the MainThread annotation expects to be the main
        // thread.
        ownerThread = Thread.currentThread();
        mapContext = MapContextImpl.create(mapRender.getContext(), httpClient);
        this.mapRender = mapRender;
        // The EGL context factory is shared only when the renderer is a MapHostView.
        if (mapRender instanceof MapHostView) {
            mapContext.eglContextFactory = ((MapHostView) mapRender).mEGLContextFactory;
        }
        mapEngine = new MapEngineImpl();
        // The cast requires the engine to also implement MapCanvas. The same object is later cast
        // back to MapEngine for the base map, dispatcher and locator.
        mapCanvas = (MapCanvas) mapEngine;
        mainHandler = new Handler(Looper.getMainLooper());
        // The factory receives this while later fields, such as overlayViews, touchDispatcher and
        // renderHeartBeat, are still unassigned.
        baseMapView = factory.create(this);
        virtualMapDelegate = new VirtualMapDelegate(baseMapView);
        mapContext.mapResourceData = baseMapView.mapResourceData;
        baseMapView.setMapEngine((MapEngine) mapCanvas);
        overlayViews = new ArrayList<>(DEFAULT_VIEW_CAPACITY);
        overlaysByBubbleId = new SparseArray<>();
        touchDispatcher = new TouchDispatcher(this, (MapEngine) mapCanvas);
        frameCallbacks = new ArrayList<>();
        RenderListener renderListener = new RenderListener() {
            @Override
            public void onRequestRender() {
                requestRenderIfReady();
            }
        };
        // Both heartbeat kinds report through the same listener, which calls requestRenderIfReady.
        renderHeartBeat = useNewRenderHeartBeat ? new RenderHeartbeatV2(renderListener) : new RenderHeartbeatV1(renderListener);
        fps = 1;
        slowFrameThreshold = DEFAULT_SLOW_FRAME_THRESHOLD; // 慢帧阈值 100ms
        // The heartbeat starts only once the base map reports creation, using the fps at that
        // moment, which is 1 unless setFps changed it first.
        baseMapView.setOnBaseMapCreateCallback(new OnBaseMapCreateCallback() {
            @Override
            public void onCreate() {
                renderHeartBeat.start(fps);
            }
        });
        // Must be set before attachView, which returns false while ready is false.
        ready = true;
        // 用同一事务添加 base map 和 locator
        SetTransaction transaction = new SetTransaction(null, this);
        // This is the first Runnable in the transaction. It loads the resource path into the
        // engine and starts the resource manager with the result; later updates arrive through
        // mapResourceObserver.
        transaction.add(new Runnable() {
            @Override
            public void run() {
                final boolean available = mapEngine.loadMapResource(mapContext.getMapResourceManager().getConfig().getResourcePath());
                mapContext.getMapResourceManager().start(available, mapResourceObserver);
            }
        });
        attachView(baseMapView, transaction);
        // The locator is set on the canvas before it is attached. It is handed to the base map
        // only after the transaction commits.
        GLLocator locator = new GLLocator(this, (MapEngine) mapCanvas);
        mapCanvas.setLocator(locator);
        attachView(locator, transaction);
        transaction.commit();
        baseMapView.setLocator(locator);
    }

    /**
     * Returns a copy taken under the list lock, so callers can iterate it without holding the
     * lock.
     */
    public GLView[] getViews() {
        synchronized (overlayViews) {
            GLView[] array = new GLView[overlayViews.size()];
            return overlayViews.toArray(array);
        }
    }

    @MainThread
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        return touchDispatcher.dispatchTouchEvent(ev);
    }

    /**
     * 渲染一帧, 开启 Profile 模式时统计各阶段耗时
     *
     * @return 本帧是否渲染
     */
    public boolean renderFrame() {
        // The profiled branch times the engine render and the finish callbacks separately. For
        // example, a start at 1000 ms, render end at 1030 and callbacks end at 1045 gives
        // renderJob 30, frameFinish 15 and total 45.
        final boolean rendered;

        if (renderProfile != null) {
            long startTime = SystemClock.uptimeMillis();
            dispatchFrameBefore();
            rendered = mapEngine.renderFrame();
            long renderJobMsecs = SystemClock.uptimeMillis() - startTime;
            long frameFinishStartTime = SystemClock.uptimeMillis();
            dispatchFrameFinish(rendered);
            long frameFinishMsecs = SystemClock.uptimeMillis() - frameFinishStartTime;
            long msecs = SystemClock.uptimeMillis() - startTime;
            recordFrameProfile(msecs, renderJobMsecs, frameFinishMsecs);
        } else {
            dispatchFrameBefore();
            rendered = mapEngine.renderFrame();
            // The accessibility refresh is scheduled only in this unprofiled branch, and only when
            // the engine reports that a frame was drawn.
            if (rendered) {
                if (null != accessibilityBridge) {
                    accessibilityBridge.scheduleRefresh();
                }
            }
            dispatchFrameFinish(rendered);
        }
        return rendered;
    }

    /**
     * A frame is slow only when it strictly exceeds the threshold: with 100, a 100 ms frame is not
     * slow and a 101 ms frame is.
     */
    public final void recordFrameProfile(long msecs, long renderJobMsecs, long frameFinishMsecs) {
        if (renderProfile != null) {
            renderProfile.onFrame(msecs, renderJobMsecs, frameFinishMsecs);
            if (msecs > slowFrameThreshold) {
                renderProfile.onSlowFrame(msecs, renderJobMsecs, frameFinishMsecs);
            }
        }
    }

    /**
     * Callbacks run in registration order. The empty check skips creating an iterator on every
     * frame.
     */
    public final void dispatchFrameBefore() {
        if (frameCallbacks.isEmpty()) {
            return;
        }

        for (FrameCallback callback : frameCallbacks) {
            callback.onFrameBefore();
        }
    }

    /**
     * Passes the engine's result, so callbacks learn whether anything was drawn this frame.
     */
    public final void dispatchFrameFinish(boolean rendered) {
        if (frameCallbacks.isEmpty()) {
            return;
        }

        for (FrameCallback callback : frameCallbacks) {
            callback.onFrameFinish(rendered);
        }
    }

    public static final int MODE_OVERLAY_ADD = 1;
    public static final int MODE_VIEW_ATTACH = 2;

    public final void assertState(int mode) {
    }

    /**
     * Writes straight into the display-id map under its lock, bypassing overlayViews and any
     * transaction. An existing key is overwritten.
     */
    @Override
    public void putOverlay(int displayId, GLOverlayView view) {
        assertState(MODE_OVERLAY_ADD);
        if (!ready) {
            return;
        }

        synchronized (overlaysByDisplayId) {
            overlaysByDisplayId.append(displayId, view);
        }
    }

    /**
     * Same effect as putOverlay, through the same accessibility-mirroring map.
     */
    public void addOverlay(int displayId, GLOverlayView view) {
        assertState(MODE_OVERLAY_ADD);
        if (!ready) {
            return;
        }

        synchronized (overlaysByDisplayId) {
            overlaysByDisplayId.append(displayId, view);
        }
    }

    /**
     * 将 view 挂到本 root 下, 添加动作放入事务中执行.
     * 单例的 {@link GLOverlayView} 会替换已挂载的同类实例.
     */
    public final boolean attachView(@NonNull final GLView view,
                                    @NonNull final SetTransaction set) {
        // Attaching is refused after destroy, and also for a view that already has a parent, so
        // the same view cannot be attached twice.
        if (!ready) {
            return false;
        }
        assertState(MODE_VIEW_ATTACH);
        if (view.mParent != null) {
            return false;
        }

        synchronized (overlayViews) {
            // For a single-instance overlay, only the first attached view of exactly the same
            // class is replaced; subclasses do not match.
            if (view instanceof GLOverlayView && ((GLOverlayView) view).mSingleInstance) {

                GLOverlayView old = null;

                Iterator<GLView> it = overlayViews.iterator();
                while (it.hasNext()) {
                    GLView next = it.next();
                    // 找到第一个已挂载的同类实例
                    if (next.getClass().equals(view.getClass()) && next.mParent != null) {
                        old = (GLOverlayView) next;
                        it.remove();
                        break;
                    }
                }

                if (old != null && old.mParent != null) {
                    // The old view is detached at once. Its index cleanup and performRemove are
                    // added to the transaction before the new view's add, so they run first.
                    old.mParent = null;
                    final GLOverlayView overlay = old;
                    set.add(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (overlaysByDisplayId) {
                                overlaysByDisplayId.remove(overlay.mDisplayId);
                            }
                            if (overlay.mBubbleId > 0) {
                                synchronized (overlaysByBubbleId) {
                                    overlaysByBubbleId.remove(overlay.mBubbleId);
                                }
                            }
                            overlay.performRemove();
                        }
                    });
                }
            }

            // Guards against a second list entry for a view that is still listed.
            if (!overlayViews.contains(view)) {
                overlayViews.add(view);
            }

        }

        if (view.mParent == null) {
            view.mParent = this;
            // Views attached after the host reported a size get it immediately. Views attached
            // earlier get it through onHostSizeChanged.
            if (hostHeight != -1) {
                // 中途add, 在这里初始化
                view.onHostSizeChanged(hostWidth, hostHeight);
            }
            // Runs when the transaction commits: performAdd first, then indexing. A bubble id is
            // indexed only when positive, and a display id only when zero or more, so a view with
            // display id -1 can still be found by bubble id.
            set.add(new Runnable() {
                @Override
                public void run() {
                    view.performAdd();
                    if (view instanceof GLOverlayView) {
                        GLOverlayView overlay = (GLOverlayView) view;
                        if (overlay.mBubbleId > 0) {
                            synchronized (overlaysByBubbleId) {
                                overlaysByBubbleId.append(overlay.mBubbleId, overlay);
                            }
                        }
                        if (overlay.mDisplayId < 0) {
                            return;
                        }

                        synchronized (overlaysByDisplayId) {
                            overlaysByDisplayId.append(overlay.mDisplayId, overlay);
                        }
                    }
                }
            });
            // True means the add is queued in the given set; nothing happens until the caller
            // commits it.
            return true;
        }
        return false;
    }

    /**
     * Each overlay's display id is set to -2 before its performRemove. The base map is skipped in
     * the loop and removed once, after the list is cleared.
     */
    public final void clearOverlays() {
        synchronized (overlayViews) {
            for (GLView view : overlayViews) {
                if (view instanceof GLOverlayView) {
                    ((GLOverlayView) view).mDisplayId = -2;
                } else if (view instanceof GLBaseMapView) {
                    continue;
                }
                view.performRemove();
            }
            overlayViews.clear();
            baseMapView.performRemove();
        }
    }

    /**
     * Returns null when destroyed or when no positive bubble id was indexed.
     */
    public GLOverlayView getOverlayByBubbleId(int bubbleId) {
        assertState(MODE_VIEW_ATTACH);
        if (!ready) {
            return null;
        }
        synchronized (overlaysByBubbleId) {
            return overlaysByBubbleId.get(bubbleId);
        }
    }

    /**
     * @param displayId
     * @return null if not found
     */
    @Nullable
    public GLOverlayView getOverlay(int displayId) {
        assertState(MODE_VIEW_ATTACH);
        if (!ready) {
            return null;
        }
        synchronized (overlaysByDisplayId) {
            return overlaysByDisplayId.get(displayId);
        }
    }

    /**
     * @param views ui order
     * @return 成功添加的数量
     */
    @Override
    public int addViews(@NonNull GLOverlayView... views) {
        int count = 0;
        final SetTransaction transaction = new SetTransaction(null, this);
        for (int i = 0; i < views.length; i++) {
            GLOverlayView view = views[i];
            if (view != null) {
                if (attachView(view, transaction)) {
                    ++count;
                }
            }
        }
        return count > 0 && transaction.commit() ? count : 0;
    }

    /**
     * Commit is called only if attachView succeeded.
     */
    @Override
    public boolean addView(@NonNull GLOverlayView view) {
        final SetTransaction transaction = new SetTransaction(null, this);
        return attachView(view, transaction) && (transaction.commit());
    }

    /**
     * The view leaves the list and loses its parent right away; index removal and performRemove
     * run later as a render task. The result is the queue's answer, and it is false if the view
     * was not listed. If the queue refuses, false comes back after the view has already left the
     * list.
     */
    @Override
    public boolean removeView(@NonNull final GLOverlayView view) {
        assertState(MODE_VIEW_ATTACH);
        if (!ready) {
            return false;
        }
        boolean remove;
        synchronized (overlayViews) {
            remove = overlayViews.remove(view);
        }
        if (remove && view.mParent != null) {
            view.mParent = null;
            return queueRenderTask(new RenderTask() {
                @Override
                public void run() {
                    synchronized (overlaysByDisplayId) {
                        overlaysByDisplayId.remove(view.mDisplayId);
                    }
                    if (view.mBubbleId > 0) {
                        synchronized (overlaysByBubbleId) {
                            overlaysByBubbleId.remove(view.mBubbleId);
                        }
                    }
                    view.performRemove();
                }
            });
        }
        return false;
    }

    /**
     * A linear scan in attach order that skips views without a parent and returns the first
     * overlay whose mID matches.
     */
    @Override
    @Nullable
    public GLOverlayView findOverlayById(@NonNull String id) {
        assertState(MODE_VIEW_ATTACH);
        if (!ready) {
            return null;
        }
        synchronized (overlayViews) {
            for (GLView view : overlayViews) {
                if (view.mParent != null && view.mID.equals(id) && view instanceof GLOverlayView) {
                    return (GLOverlayView) view;
                }
            }
            return null;
        }
    }

    /**
     * No ready check is needed, because queueRenderTask already refuses after destroy.
     */
    @Override
    public void removeFrameCallback(final FrameCallback callback) {
        // 抛到渲染线程执行
        queueRenderTask(new RenderTask() {
            @Override
            public void run() {
                frameCallbacks.remove(callback);
            }
        });
    }

    /**
     * The callback joins only when the queued task runs. Adding it twice makes it fire twice per
     * frame, and a later remove drops one occurrence.
     */
    @Override
    public void addFrameCallback(final FrameCallback callback) {
        if (!ready) {
            return;
        }

        queueRenderTask(new RenderTask() {
            @Override
            public void run() {
                frameCallbacks.add(callback);
            }
        });
    }

    /**
     * The order matters. Parents are cleared, the virtual map is destroyed, then ready is cleared
     * so new attaches and tasks are refused. Then V2 is stopped and the cleanup thread is started,
     * which pauses the heartbeat in its constructor. The list itself is cleared later, by
     * clearOverlays.
     */
    @Override
    public void destroy() {
        assertState(MODE_VIEW_ATTACH);
        synchronized (overlayViews) {
            Iterator<GLView> it = overlayViews.iterator();
            while (it.hasNext()) {
                it.next().mParent = null;
            }
        }
        if (virtualMap != null) {
            virtualMap.destroy();
            virtualMap = null;
        }
        ready = false;
        if (useNewRenderHeartBeat) {
            renderHeartBeat.stop();
        }
        new CleanUpThread(this).start();
    }

    /**
     * The size is stored first so that views attached later pick it up. Views are notified from a
     * copy, outside the list lock.
     */
    @Override
    public void onHostSizeChanged(int width, int height) {
        hostWidth = width;
        hostHeight = height;
        GLView[] views;
        synchronized (overlayViews) {
            views = new GLView[overlayViews.size()];
            views = overlayViews.toArray(views);
        }
        for (GLView view : views) {
            view.onHostSizeChanged(width, height);
        }
    }

    @Override
    @ViewDebug.ExportedProperty(deepExport = true)
    @NonNull
    public GLBaseMapView getBaseMapView() {
        return baseMapView;
    }

    @Override
    public MapCanvas getMapCanvas() {
        return mapCanvas;
    }

    @NonNull
    @Override
    public MapContext getMapContext() {
        assertState(MODE_OVERLAY_ADD | MODE_VIEW_ATTACH);
        return mapContext;
    }

    @NonNull
    @Override
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public void onHostDestroy() {
        baseMapView.onHostDestroy();
    }

    /**
     * Pausing stops the base map before the heartbeat; resume reverses the order and restarts the
     * heartbeat at the current fps.
     */
    @Override
    public void onHostPause() {
        baseMapView.onHostPause();
        renderHeartBeat.pause();
    }

    @Override
    public void onHostResume() {
        renderHeartBeat.resume(fps);
        baseMapView.onHostResume();
    }

    /**
     * 设置渲染帧率, fpsMode 为 1 或 3 时不生效.
     *
     * @param fps
     */
    @Override
    public void setFps(int fps) {
        if (!ready) {
            return;
        }

        // For example, with fpsMode 3, setFps(30) is ignored; with mode 2 it is applied.
        switch (fpsMode) {
            case 1:
            case 3:
                return;
        }
        // An unchanged value does not call the heartbeat.
        if (this.fps != fps) {
            this.fps = fps;
            renderHeartBeat.setFps(fps);
        }
    }

    /**
     * The value is not validated and does not change the current fps; it only affects later setFps
     * calls.
     */
    @Override
    public void setFpsMode(int fpsMode) {
        this.fpsMode = fpsMode;
    }

    @Override
    public int getFps() {
        return fps;
    }

    /**
     * A non-positive profile threshold keeps the previous one; for example, 0 leaves it at 100.
     */
    @Override
    public void setRenderProfile(@NonNull RenderProfile profile) {
        if (!ready) {
            return;
        }

        renderProfile = profile;
        int threshold = profile.getSlowFrameThreshold();
        if (threshold > 0) {
            slowFrameThreshold = threshold;
        }
    }

    /**
     * Heartbeat render requests are dropped once destroyed or without a renderer.
     */
    public final void requestRenderIfReady() {
        if (mapRender == null || !ready) {
            return;
        }

        mapRender.requestRender();
    }

    /**
     * Ignored after destroy.
     */
    public void addOnBaseMapCreateCallback(@NonNull OnBaseMapCreateCallback callback) {
        if (!ready) {
            return;
        }

        baseMapView.addOnBaseMapCreateCallback(callback);
    }

    /**
     * Uses the renderer's plain queueEvent rather than queueRenderEvent. It returns null when not
     * ready or without a renderer, and snapshot and snapshotToFile pass that null straight back.
     */
    @Override
    @Nullable
    public <T> Future<T> submitToRenderThread(@NonNull Callable<T> callable) {
        if (!ready) {
            return null;
        }

        if (mapRender != null) {
            FutureTask<T> task = new FutureTask<T>(callable);
            mapRender.queueEvent(task);
            return task;
        }
        return null;
    }

    /**
     * Captures at the stored host size, which is -1 by -1 if no size has been reported.
     */
    @Override
    public Future<Bitmap> snapshot() {
        return submitToRenderThread(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return mapEngine.captureBitmap(
                        hostWidth, hostHeight, Bitmap.Config.ARGB_8888);
            }
        });
    }

    /**
     * An IOException while saving is printed and the future yields null; other exceptions surface
     * from Future.get as an ExecutionException.
     */
    @Override
    public Future<File> snapshotToFile(final File target) {
        return submitToRenderThread(new Callable<File>() {
            @Override
            public File call() throws Exception {
                Bitmap bitmap = mapEngine.captureBitmap(hostWidth, hostHeight, Bitmap.Config.ARGB_8888);
                try {
                    return GLViewDebug.saveSnapshot(GLViewRootImpl.this, bitmap, target);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                return null;
            }
        });
    }

    /**
     * Called on the render thread, which is recorded before the base map is notified.
     */
    @Override
    public void onRenderThreadStart() {
        renderThread = Thread.currentThread();
        baseMapView.onRenderThreadStart();
    }

    @NonNull
    @Override
    public GLInstrumentation getInstrumentation() {
        return instrumentation;
    }

    /**
     * The VirtualMap and its listeners are created only on the first call; later calls return the
     * handle of the same map. Locator changes are posted to the main handler and re-check
     * virtualMap when they run.
     */
    @Override
    public long getVirtualMap() {
        if (virtualMap == null) {
            long world = mapEngine.getWorldHandle();
            long business = mapEngine.getBusinessHandle();
            HWLog.log("vm", "world = " + world + " , business = " + business);
            virtualMap = new VirtualMap(world, business, mapRender, virtualMapDelegate, hostWidth, hostHeight);

            baseMapView.setLocatorChangedListener(new GLBaseMapView.LocatorChangedListener() {
                @Override
                public void onPositionChanged(final double lng, final double lat) {
                    GLViewRootImpl.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (GLViewRootImpl.this.virtualMap != null) {
                                GLViewRootImpl.this.virtualMap.RaiseOnLocatorPositionChange(lng, lat);
                            }
                        }
                    });
                }

                @Override
                public void onAngleChanged(final float angle) {
                    GLViewRootImpl.this.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (GLViewRootImpl.this.virtualMap != null) {
                                GLViewRootImpl.this.virtualMap.RaiseOnLocatorAngleChange(angle);
                            }
                        }
                    });
                }
            });

            // Only single tap, double tap and two-finger single tap are forwarded as taps, and
            // double-tap move and move as moves. Every method returns false.
            baseMapView.setAllGestureListener(
                    new BaseMapAllGestureListener() {
                        @Override
                        public boolean onSingleTap(float x, float y) {
                            if (GLViewRootImpl.this.virtualMap != null) {
                                GLViewRootImpl.this.virtualMap.RaiseOnTap(x, y);
                            }
                            return false;
                        }

                        @Override
                        public boolean onUp(float x, float y) {
                            return false;
                        }

                        @Override
                        public boolean onDown(float x, float y) {
                            return false;
                        }

                        @Override
                        public boolean onTwoFingerUp() {
                            return false;
                        }

                        @Override
                        public boolean onTwoFingerDown() {
                            return false;
                        }

                        @Override
                        public boolean onDoubleTapDown(float x, float y) {
                            return false;
                        }

                        @Override
                        public boolean onDoubleTap(float x, float y) {
                            if (GLViewRootImpl.this.virtualMap != null) {
                                GLViewRootImpl.this.virtualMap.RaiseOnTap(x, y);
                            }
                            return false;
                        }

                        @Override
                        public boolean onDoubleTapMove(float x, float y) {
                            if (GLViewRootImpl.this.virtualMap != null) {
                                GLViewRootImpl.this.virtualMap.RaiseOnMove(x, y);
                            }
                            return false;
                        }

                        @Override
                        public boolean onDoubleTapUp(float x, float y) {
                            return false;
                        }

                        @Override
                        public boolean onTwoFingerSingleTap(float x, float y) {
                            if (GLViewRootImpl.this.virtualMap != null) {
                                GLViewRootImpl.this.virtualMap.RaiseOnTap(x, y);
                            }
                            return false;
                        }

                        @Override
                        public boolean onTwoFingerRotate(PointF firstLocation, PointF secondLocation, float rotate) {
                            return false;
                        }

                        @Override
                        public boolean onTwoFingerMoveVertical(float dy) {
                            return false;
                        }

                        @Override
                        public boolean onTwoFingerMoveHorizontal(float dx) {
                            return false;
                        }

                        @Override
                        public boolean onTwoFingerMoveAgainst(PointF p1, PointF p2, double direction, double line) {
                            return false;
                        }

                        @Override
                        public boolean onFling(float velocityX, float velocityY) {
                            return false;
                        }

                        @Override
                        public boolean onScroll(float distanceX, float distanceY) {
                            return false;
                        }

                        @Override
                        public boolean onLongPress(float distanceX, float distanceY) {
                            return false;
                        }

                        @Override
                        public boolean onMove(float distanceX, float distanceY) {
                            if (GLViewRootImpl.this.virtualMap != null) {
                                GLViewRootImpl.this.virtualMap.RaiseOnMove(distanceX, distanceY);
                            }
                            return false;
                        }
                    });

            // Forwards the base map's current scale, not the change type.
            baseMapView.setOnMapScaleChangedListener(new OnMapScaleChangedListener() {
                @Override
                public void onScaleChanged(ScaleChangedType scaleChangedType) {
                    if (GLViewRootImpl.this.virtualMap != null) {
                        GLViewRootImpl.this.virtualMap.OnScaleChange(baseMapView.getScale());
                    }
                }
            });
        }

        return virtualMap.getMap();
    }

}
