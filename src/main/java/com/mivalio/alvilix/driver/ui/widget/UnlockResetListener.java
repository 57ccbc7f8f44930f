package com.mivalio.alvilix.driver.ui.widget;

import android.animation.ValueAnimator;

/**
 * Moves the thumb of {@link UnlockBar} with each frame of its reset animation (the animated value
 * is the thumb's left margin).
 */
class UnlockResetListener implements ValueAnimator.AnimatorUpdateListener {

    private final UnlockBar unlockBar;

    UnlockResetListener(UnlockBar unlockBar) {
        this.unlockBar = unlockBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        unlockBar.setMarginLeftExtra((Integer) animation.getAnimatedValue());
    }
}
