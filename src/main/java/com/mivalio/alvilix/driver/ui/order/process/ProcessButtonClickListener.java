package com.mivalio.alvilix.driver.ui.order.process;

import android.view.View;

import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * The button at the bottom of an order step's page: a tap carries out the step.
 */
class ProcessButtonClickListener extends ClickListener {

    private final AbstractOrderProcessFragment fragment;

    ProcessButtonClickListener(AbstractOrderProcessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickView(View v) {
        fragment.onProcess();
    }
}
