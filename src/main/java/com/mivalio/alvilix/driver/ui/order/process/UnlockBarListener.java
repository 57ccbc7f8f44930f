package com.mivalio.alvilix.driver.ui.order.process;

import com.mivalio.alvilix.driver.ui.widget.UnlockBar;

/**
 * The slide bar at the bottom of an order step's page: sliding it through carries out the step.
 */
class UnlockBarListener implements UnlockBar.OnUnlockListener {

    private final AbstractOrderProcessFragment fragment;

    UnlockBarListener(AbstractOrderProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUnlocked() {
        fragment.onProcess();
    }
}
