package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

/**
 * The left text of {@link ToolBar}: hands the click to the bar's {@link ToolBar.OnToolBarClickListener}.
 */
class ToolBarLeftClickListener implements View.OnClickListener {

    private final ToolBar toolBar;

    ToolBarLeftClickListener(ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        if (toolBar.listener != null) {
            toolBar.listener.onLeftClick();
        }
    }
}
