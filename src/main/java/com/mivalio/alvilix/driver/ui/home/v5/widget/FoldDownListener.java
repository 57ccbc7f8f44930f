package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** A finished fold-down leaves the bar expanded. */
class FoldDownListener extends AnimatorListenerAdapter {

    private final TopMsgViewV5 view;

    FoldDownListener(TopMsgViewV5 view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setFoldState(TopMsgViewV5.FoldState.STATE_EXPANDED);
    }
}
