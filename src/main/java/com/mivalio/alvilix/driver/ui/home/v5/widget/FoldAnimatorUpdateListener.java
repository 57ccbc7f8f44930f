package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.animation.ValueAnimator;

/** Moves the bar to each animated Y. */
class FoldAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final TopMsgViewV5 view;

    FoldAnimatorUpdateListener(TopMsgViewV5 view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setY((Float) animation.getAnimatedValue());
    }
}
