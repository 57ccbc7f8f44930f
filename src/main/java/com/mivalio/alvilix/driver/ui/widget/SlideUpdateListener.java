package com.mivalio.alvilix.driver.ui.widget;

import android.animation.ValueAnimator;

/**
 * Moves {@link TopMsgView} to each Y of its slide animation.
 */
class SlideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final TopMsgView topMsgView;

    SlideUpdateListener(TopMsgView topMsgView) {
        this.topMsgView = topMsgView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        topMsgView.setY((Float) animation.getAnimatedValue());
    }
}
