package com.valrelin.ui.loadingstate;

import android.animation.Animator;

import androidx.annotation.CallSuper;

/**
 * AnimatorListener that tracks the running and cancelled state and funnels both end and cancel
 * into onAnimationFinished.
 */
abstract class DidipayLoadingAnimatorListener implements Animator.AnimatorListener {
    public boolean cancelled;
    public boolean running;

    /**
     * return if an Animator is started, even if it has been cancelled.
     * call this method to check if canceled anim has finished
     * or changed its status after {@link #onAnimationCancel(Animator)}
     * @return running
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * return if an animator is running but not cancelled
     * call this method to check if canceled anim is reset or something else
     */
    public boolean isRunningNotCancelled() {
        return running && !cancelled;
    }

    /**
     * the real implement of {@link #onAnimationEnd(Animator)} , called with its final status
     * call {@link #isRunning()} to know if this anim has finished or changed its status after canceled
     * call {@link #isRunningNotCancelled()} to know of this anim has changed after cancel
     * @param animation the animation is ended, canceled or not.
     */
    public void onAnimationFinished(Animator animation) {}

    /**
     * This method is final to make sure {@link #onAnimationFinished(Animator)} called whether
     * {@link #onAnimationEnd(Animator)} or {@link #onAnimationCancel(Animator)} was called
     * @param animation the animation is ended, canceled or not.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        // onAnimationFinished runs before running is cleared, so isRunning() is still true inside
        // it.
        onAnimationFinished(animation);
        running = false;
    }

    @CallSuper
    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel does not clear running. An Animator calls onAnimationEnd after a cancel, and that
        // is where onAnimationFinished runs and running is reset.
        cancelled = true;
    }

    @CallSuper
    @Override
    public void onAnimationStart(Animator animation) {
        // A restart clears any earlier cancellation.
        cancelled = false;
        running = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
