package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

/**
 * The title of {@link ToolBar}: hands the click to the bar's {@link ToolBar.OnToolBarClickListener}.
 */
class ToolBarTitleClickListener implements View.OnClickListener {

    private final ToolBar toolBar;

    ToolBarTitleClickListener(ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        if (toolBar.listener != null) {
            toolBar.listener.onTitleClick();
        }
    }
}
