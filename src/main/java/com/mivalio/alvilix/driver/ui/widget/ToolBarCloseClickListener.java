package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

/**
 * The close button of {@link ToolBar}: hands the click to the bar's {@link ToolBar.OnToolBarClickListener}.
 */
class ToolBarCloseClickListener implements View.OnClickListener {

    private final ToolBar toolBar;

    ToolBarCloseClickListener(ToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onClick(View v) {
        if (toolBar.listener != null) {
            toolBar.listener.onCloseClick();
        }
    }
}
