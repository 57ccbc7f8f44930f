package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.view.RenderTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes to the map that go to the render thread together, in the order they were added, as one
 * render task. A transaction made inside another hands its changes to that one on commit.
 */
final class SetTransaction {
    @Nullable
    public final SetTransaction parent;
    @NonNull
    public final GLViewParent root;
    public final List<Runnable> actions = new ArrayList<>();

    SetTransaction(@Nullable SetTransaction parent, @NonNull GLViewParent root) {
        this.parent = parent;
        this.root = root;
    }

    public void add(@NonNull Runnable action) {
        actions.add(action);
    }

    /** False when the root took no more work, so none of the changes will run. */
    public boolean commit() {
        final List<Runnable> committed = new ArrayList<>(actions);
        actions.clear();
        if (parent != null) {
            parent.actions.addAll(committed);
            return true;
        }
        return root.queueRenderTask(new RenderTask() {
            @Override
            public void run() {
                for (Runnable action : committed) {
                    action.run();
                }
            }
        });
    }
}
