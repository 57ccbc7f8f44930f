package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** A finished fold-up leaves the bar folded. */
class FoldUpListener extends AnimatorListenerAdapter {

    private final TopMsgViewV5 view;

    FoldUpListener(TopMsgViewV5 view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setFoldState(TopMsgViewV5.FoldState.STATE_FOLDED);
    }
}
