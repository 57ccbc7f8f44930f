package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

import com.mivalio.alvilix.driver.ui.support.RightOption;

/**
 * The option of an {@link InfoPanelView}: a tap runs the option's listener.
 */
class OptionClickListener implements View.OnClickListener {

    private final RightOption option;

    OptionClickListener(InfoPanelView panel, RightOption option) {
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        if (option.listener != null) {
            option.listener.onClick(v);
        }
    }
}
