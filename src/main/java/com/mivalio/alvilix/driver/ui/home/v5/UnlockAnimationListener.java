package com.mivalio.alvilix.driver.ui.home.v5;

import android.animation.ValueAnimator;

/**
 * Moves the thumb of {@link UnlockBarV5} with each frame of its reset animation (the animated
 * value is the thumb's left margin).
 */
class UnlockAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    private final UnlockBarV5 unlockBar;

    UnlockAnimationListener(UnlockBarV5 unlockBar) {
        this.unlockBar = unlockBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        unlockBar.setMarginLeftExtra((Integer) animation.getAnimatedValue());
    }
}
