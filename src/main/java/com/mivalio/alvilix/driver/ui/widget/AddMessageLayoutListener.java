package com.mivalio.alvilix.driver.ui.widget;

import android.view.ViewTreeObserver;

/**
 * After a message text of {@link TopMsgView} is laid out, the view shows it: a highlighted
 * message folds the view up and down again to draw the eye, a new text slides it down; the same
 * text again without highlight leaves it where it is. It folds up by itself later unless a
 * message keeps it.
 */
class AddMessageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TopMsgView topMsgView;
    private final int flags;
    private final boolean repeat;

    AddMessageLayoutListener(TopMsgView topMsgView, int flags, boolean repeat) {
        this.topMsgView = topMsgView;
        this.flags = flags;
        this.repeat = repeat;
    }

    @Override
    public void onGlobalLayout() {
        topMsgView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if ((flags & TopMsgView.FLAG_HIGHLIGHT) != 0) {
            topMsgView.foldUpThenDown(true);
        } else if (!repeat) {
            topMsgView.foldDown(true);
        }
    }
}
