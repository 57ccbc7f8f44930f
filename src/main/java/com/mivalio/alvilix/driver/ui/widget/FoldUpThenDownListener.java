package com.mivalio.alvilix.driver.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once {@link TopMsgView} has slid up, it is collapsed and slides down again (folding up by
 * itself later when autoFold is set).
 */
class FoldUpThenDownListener extends AnimatorListenerAdapter {

    private final TopMsgView topMsgView;
    private final boolean autoFold;

    FoldUpThenDownListener(TopMsgView topMsgView, boolean autoFold) {
        this.topMsgView = topMsgView;
        this.autoFold = autoFold;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        topMsgView.dispatchState(TopMsgView.StateValues.COLLAPSED);
        topMsgView.foldDown(autoFold);
    }
}
