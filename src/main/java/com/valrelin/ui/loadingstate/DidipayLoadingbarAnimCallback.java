package com.valrelin.ui.loadingstate;

/**
 * Told when the completion animation of a loading bar has run to its end.
 */
public interface DidipayLoadingbarAnimCallback {
    void onAnimationComplete();
}
