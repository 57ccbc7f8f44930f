package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;

/**
 * The first heartbeat: a thread of its own that sleeps a frame's time between beats. A paused
 * heartbeat keeps its thread and skips the beats.
 */
final class RenderHeartbeatV1 implements RenderHeartBeat {
    @NonNull
    public final RenderListener listener;
    public volatile int fps = 1;
    public volatile boolean paused;
    public volatile Thread thread;

    RenderHeartbeatV1(@NonNull RenderListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(int fps) {
        setFps(fps);
        if (thread != null) {
            return;
        }
        thread = new Thread("RenderHeartbeatV1") {
            @Override
            public void run() {
                while (thread == this) {
                    if (!paused) {
                        listener.onRequestRender();
                    }
                    try {
                        Thread.sleep(1000L / RenderHeartbeatV1.this.fps);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        thread.start();
    }

    @Override
    public void setFps(int fps) {
        if (fps > 0) {
            this.fps = fps;
        }
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume(int fps) {
        setFps(fps);
        paused = false;
    }

    @Override
    public synchronized void stop() {
        Thread old = thread;
        thread = null;
        if (old != null) {
            old.interrupt();
        }
    }
}
