package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.view.ViewTreeObserver;

/** After a message left a folded bar, the next layout puts the bar at its new folded Y. */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TopMsgViewV5 view;

    LayoutChangeListener(TopMsgViewV5 view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.setY(view.getMinY());
    }
}
