package com.mivalio.alvilix.driver.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once {@link TopMsgView} has slid down, it is expanded.
 */
class FoldDownListener extends AnimatorListenerAdapter {

    private final TopMsgView topMsgView;

    FoldDownListener(TopMsgView topMsgView) {
        this.topMsgView = topMsgView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        topMsgView.dispatchState(TopMsgView.StateValues.EXPANDED);
    }
}
