package com.mivalio.alvilix.driver.ui.info;

import com.mivalio.alvilix.driver.logic.auditlog.AuditLogger;
import com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment;

/** The network warning was seen: logged with its text. */
class WarningConfirmListener implements ConfirmDialogFragment.Listener {

    private final ServInspectorActivity activity;
    private final CharSequence message;

    WarningConfirmListener(ServInspectorActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        AuditLogger.getInstance().onAction("WarningConfirm " + message);
    }

    @Override
    public void onCancel() {
    }
}
