package com.didichuxing.sdk.alphaface.core.livenessV2;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the manager of the face SDK's liveness engine (v2), a native model that can't be
 * had here: it holds the check's settings and runs no model, so no face is ever detected. A
 * started session ends as one that saw no live face does: at the config's total time-out, told
 * through {@link CallbackWrapperV2#onTimeout}.
 */
public class LivenessV2Manager {
    private final LivenessV2Config config;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            new CallbackWrapperV2(LivenessV2Manager.this).onTimeout();
        }
    };

    public LivenessV2Manager(LivenessV2Config config) {
        this.config = config;
    }

    public LivenessV2Config getConfig() {
        return config;
    }

    /** Starts the session; it times out after the config's total time-out. */
    public void start() {
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, config.getTotalTimeout());
    }

    /** Ends the session: its time-out no longer comes. */
    public void exit() {
        handler.removeCallbacks(timeout);
    }
}
