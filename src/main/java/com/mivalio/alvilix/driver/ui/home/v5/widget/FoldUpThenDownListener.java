package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the bar has folded up, the callback runs (the new message goes in while it is out of
 * sight) and the bar folds down again, to be folded up later or not as shouldKeep says.
 */
class FoldUpThenDownListener extends AnimatorListenerAdapter {

    private final TopMsgViewV5 view;
    private final TopMsgViewV5.FoldCallback callback;
    private final boolean shouldKeep;

    FoldUpThenDownListener(TopMsgViewV5 view, TopMsgViewV5.FoldCallback callback, boolean shouldKeep) {
        this.view = view;
        this.callback = callback;
        this.shouldKeep = shouldKeep;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setFoldState(TopMsgViewV5.FoldState.STATE_FOLDED);
        if (callback != null) {
            callback.onFoldFinished();
        }
        view.foldDown(shouldKeep);
    }
}
