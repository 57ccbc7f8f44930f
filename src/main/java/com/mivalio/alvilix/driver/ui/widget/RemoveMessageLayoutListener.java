package com.mivalio.alvilix.driver.ui.widget;

import android.view.ViewTreeObserver;

/**
 * After a message is removed from a collapsed {@link TopMsgView} and the view is laid out again,
 * the view moves to the collapsed Y of its new height.
 */
class RemoveMessageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TopMsgView topMsgView;

    RemoveMessageLayoutListener(TopMsgView topMsgView) {
        this.topMsgView = topMsgView;
    }

    @Override
    public void onGlobalLayout() {
        topMsgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        topMsgView.setY(topMsgView.getMinY());
    }
}
