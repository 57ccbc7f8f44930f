package com.mivalio.alvilix.driver.ui.order.process;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The first layout of an order step's page that gives it a height measures its middle space; later
 * changes come through {@link ResizeLayoutListener}.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final AbstractOrderProcessFragment fragment;
    private final View rootView;

    GlobalLayoutListener(AbstractOrderProcessFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        if (rootView.getHeight() > 0) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            fragment.measureMidSpace(rootView.getHeight());
        }
    }
}
