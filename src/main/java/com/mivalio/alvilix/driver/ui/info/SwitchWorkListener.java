package com.mivalio.alvilix.driver.ui.info;

import com.mivalio.alvilix.driver.logic.auditlog.AuditLogger;
import com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment;

/** After an immediate audit: either answer closes the page, the driver's choice logged. */
class SwitchWorkListener implements ConfirmDialogFragment.Listener {

    private final ServInspectorActivity activity;

    SwitchWorkListener(ServInspectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        AuditLogger.getInstance().onAction("SwitchWork");
        activity.finish();
    }

    @Override
    public void onCancel() {
        AuditLogger.getInstance().onAction("StayOnWork");
        activity.finish();
    }
}
