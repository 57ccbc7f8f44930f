package com.didi.hawaii.mapsdkv2.core;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

/**
 * The newer heartbeat: beats posted on a handler thread, each one posting the next a frame's time
 * later. Pausing takes the pending beat off; resuming posts one again.
 */
final class RenderHeartbeatV2 implements RenderHeartBeat {
    @NonNull
    public final RenderListener listener;
    public volatile int fps = 1;
    public boolean running;
    public boolean paused;
    public HandlerThread thread;
    public Handler handler;

    public final Runnable beat = new Runnable() {
        @Override
        public void run() {
            listener.onRequestRender();
            handler.postDelayed(this, 1000L / fps);
        }
    };

    RenderHeartbeatV2(@NonNull RenderListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void start(int fps) {
        setFps(fps);
        if (running) {
            return;
        }
        running = true;
        thread = new HandlerThread("RenderHeartbeatV2");
        thread.start();
        handler = new Handler(thread.getLooper());
        if (!paused) {
            handler.post(beat);
        }
    }

    @Override
    public void setFps(int fps) {
        if (fps > 0) {
            this.fps = fps;
        }
    }

    @Override
    public synchronized void pause() {
        paused = true;
        if (running) {
            handler.removeCallbacks(beat);
        }
    }

    @Override
    public synchronized void resume(int fps) {
        setFps(fps);
        if (paused && running) {
            handler.post(beat);
        }
        paused = false;
    }

    @Override
    public synchronized void stop() {
        if (running) {
            running = false;
            handler.removeCallbacks(beat);
            thread.quit();
        }
    }
}
