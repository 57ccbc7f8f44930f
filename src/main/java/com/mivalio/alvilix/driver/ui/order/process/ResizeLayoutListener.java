package com.mivalio.alvilix.driver.ui.order.process;

import com.mivalio.alvilix.driver.ui.widget.ResizeRelativeLayout;

/**
 * A new height of an order step's page (the keyboard opened or closed) measures its middle space
 * again.
 */
class ResizeLayoutListener implements ResizeRelativeLayout.OnResizeListener {

    private final AbstractOrderProcessFragment fragment;

    ResizeLayoutListener(AbstractOrderProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        if (h != oldh) {
            fragment.measureMidSpace(h);
        }
    }
}
