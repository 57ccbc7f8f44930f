package com.didichuxing.sdk.alphaface.core.livenessV2;

/**
 * Stand-in for the manager of the face SDK's liveness engine (v2), a native model that can't be
 * had here: it holds the check's settings and runs no model.
 */
public class LivenessV2Manager {
    private final LivenessV2Config config;

    public LivenessV2Manager(LivenessV2Config config) {
        this.config = config;
    }

    public LivenessV2Config getConfig() {
        return config;
    }

    /** Ends the session: no model runs here, so there is nothing to stop. */
    public void exit() {
    }
}
