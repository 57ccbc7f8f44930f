package com.mivalio.alvilix.driver.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once {@link TopMsgView} has slid up, it is collapsed.
 */
class FoldUpListener extends AnimatorListenerAdapter {

    private final TopMsgView topMsgView;

    FoldUpListener(TopMsgView topMsgView) {
        this.topMsgView = topMsgView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        topMsgView.dispatchState(TopMsgView.StateValues.COLLAPSED);
    }
}
