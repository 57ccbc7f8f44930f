package com.mivalio.alvilix.driver.ui.info;

import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.mivalio.alvilix.driver.logic.auditlog.AuditLogger;

/** The audit page's bar: its back button leaves as the back key does. */
class ToolBarClickListener extends ToolBar.OnToolBarClickAdapter {

    private final ServInspectorActivity activity;

    ToolBarClickListener(ServInspectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        AuditLogger.getInstance().onAction("ToolBarBack");
        activity.handleBackPress();
    }
}
