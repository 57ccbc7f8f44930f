package com.didi.map.sdk.fullscreen.listener;

/**
 * Deal with cutout.
 */
public interface CheckCutoutListener {
    /**
     * Called with the outcome of a cutout check for the current screen.
     */
    void onCheckCutoutResult(boolean result);
}
