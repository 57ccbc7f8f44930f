package com.didi.beatles.im.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs work on the main thread for a page while it is alive: a {@link Controller} bound to a
 * lifecycle runs what is posted once the page is at least started (at once if it is), and drops
 * what is still waiting when the page is destroyed.
 */
public final class BtsLifecycleHandler {

    private BtsLifecycleHandler() {
    }

    public static Controller bind(@NonNull LifecycleOwner owner) {
        return new Controller(owner.getLifecycle());
    }

    /** The work queue of one page. */
    public static final class Controller implements LifecycleEventObserver {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<Runnable> waiting = new ArrayList<>();
        private final Lifecycle lifecycle;

        Controller(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            lifecycle.addObserver(this);
        }

        /** Runs the task on the main thread once the page is started; never after it is destroyed. */
        public void post(final Runnable task) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Lifecycle.State state = lifecycle.getCurrentState();
                    if (state == Lifecycle.State.DESTROYED) {
                        return;
                    }
                    if (state.isAtLeast(Lifecycle.State.STARTED)) {
                        task.run();
                    } else {
                        waiting.add(task);
                    }
                }
            });
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                List<Runnable> tasks = new ArrayList<>(waiting);
                waiting.clear();
                for (Runnable task : tasks) {
                    task.run();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                waiting.clear();
                handler.removeCallbacksAndMessages(null);
                lifecycle.removeObserver(this);
            }
        }
    }
}
