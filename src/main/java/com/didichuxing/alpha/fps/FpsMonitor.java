package com.didichuxing.alpha.fps;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The frame-rate monitor: it counts the main thread's frames; every short interval (the ANR
 * trace's) the rate of that stretch joins the latest rates ({@link OmegaConfig#LATEST_FPS_CACHE_NUM}
 * kept), and every long interval the mean rate of the stretch is tracked as omg_fps.
 */
public class FpsMonitor {

    private static final FpsMonitor INSTANCE = new FpsMonitor();

    private final LinkedList<Integer> latest = new LinkedList<>();
    private boolean started;
    private int frames;
    private int framesLong;
    private long shortStart;
    private long longStart;

    public static FpsMonitor getInstance() {
        return INSTANCE;
    }

    /** The latest rates (frames a second), oldest first. */
    public synchronized List<Integer> getLatest() {
        return new ArrayList<>(latest);
    }

    public synchronized void start(Application app, final long interval, final long intervalAnr) {
        if (started) {
            return;
        }
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> Choreographer.getInstance().postFrameCallback(
                new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame(long frameTimeNanos) {
                        onFrame(frameTimeNanos / 1_000_000L, interval, intervalAnr);
                        Choreographer.getInstance().postFrameCallback(this);
                    }
                }));
    }

    synchronized void onFrame(long nowMs, long interval, long intervalAnr) {
        if (longStart == 0) {
            shortStart = nowMs;
            longStart = nowMs;
            return;
        }
        frames++;
        framesLong++;
        if (nowMs - shortStart >= intervalAnr) {
            latest.add((int) (frames * 1000L / (nowMs - shortStart)));
            while (latest.size() > Math.max(OmegaConfig.LATEST_FPS_CACHE_NUM, 1)) {
                latest.removeFirst();
            }
            frames = 0;
            shortStart = nowMs;
        }
        if (nowMs - longStart >= interval) {
            Omega.trackEvent("omg_fps", Collections.singletonMap("fps", framesLong * 1000L / (nowMs - longStart)));
            framesLong = 0;
            longStart = nowMs;
        }
    }
}
