package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape the engine draws itself (a circle ...), addressed by its display id. Its changes reach
 * the engine on the render thread once it is on a map; those made before it is drawn wait and
 * follow its drawing, and those made after it left the map are dropped (its fields keep them).
 */
public abstract class GLPrimaryShape extends GLOverlayView {

    @NonNull
    public final GLViewManager viewManager;
    /** The layer the shape is drawn in; none: its own z-index is the engine's. */
    @Nullable
    public GLOverlayLayer mLayer;
    /** Changes made before the shape was drawn. */
    public final List<RenderTask> pendingTasks = new ArrayList<>();

    protected GLPrimaryShape(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(option);
        this.viewManager = viewManager;
    }

    /** Whether a tap on the shape is taken. */
    public abstract boolean isClickable();

    public abstract boolean isLongClickable();

    @Override
    protected void set(RenderTask task) {
        GLViewParent parent = mParent;
        if (parent != null) {
            parent.queueRenderTask(task);
        } else if (mDisplayId == -1) {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
        }
    }

    /** Runs on the render thread as the shape is drawn: the waiting changes follow the drawing. */
    @Override
    public void onAdded() {
        GLViewParent parent = mParent;
        synchronized (pendingTasks) {
            if (parent != null) {
                for (RenderTask task : pendingTasks) {
                    parent.queueRenderTask(task);
                }
            }
            pendingTasks.clear();
        }
    }
}
