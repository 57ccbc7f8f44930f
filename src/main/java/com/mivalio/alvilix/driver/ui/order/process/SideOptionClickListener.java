package com.mivalio.alvilix.driver.ui.order.process;

import android.view.View;
import android.widget.CheckedTextView;

import com.mivalio.alvilix.driver.ui.support.ClickListener;
import com.mivalio.alvilix.driver.ui.support.SideOption;

/**
 * A side icon of an order step's page: a tap flips its option's checked state, shows it on the
 * icon and hands the tap to the option.
 */
class SideOptionClickListener extends ClickListener {

    private final AbstractOrderProcessFragment fragment;
    private final SideOption sideOption;
    private final CheckedTextView optionView;

    SideOptionClickListener(AbstractOrderProcessFragment fragment, SideOption sideOption, CheckedTextView optionView) {
        this.fragment = fragment;
        this.sideOption = sideOption;
        this.optionView = optionView;
    }

    @Override
    public void onClickView(View v) {
        if (!fragment.isAdded()) {
            return;
        }
        sideOption.setChecked(!sideOption.isChecked());
        optionView.setChecked(sideOption.isChecked());
        if (sideOption.listener != null) {
            sideOption.listener.onClick(v);
        }
    }
}
