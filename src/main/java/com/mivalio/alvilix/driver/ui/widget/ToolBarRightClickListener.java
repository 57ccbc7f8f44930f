package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

/**
 * The right part of {@link ToolBar}: hands the click to the bar's {@link ToolBar.OnToolBarClickListener}.
 */
class ToolBarRightClickListener implements View.OnClickListener {

    private final ToolBar toolBar;

    ToolBarRightClickListener(ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        if (toolBar.listener != null) {
            toolBar.listener.onRightClick();
        }
    }
}
