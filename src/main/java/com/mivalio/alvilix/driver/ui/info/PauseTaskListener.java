package com.mivalio.alvilix.driver.ui.info;

import com.mivalio.alvilix.driver.logic.auditlog.AuditLogger;
import com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment;

/** Leaving an unfinished audit: confirming goes on with it, cancelling pauses it (the page closes). */
class PauseTaskListener implements ConfirmDialogFragment.Listener {

    private final ServInspectorActivity activity;
    private final CharSequence message;

    PauseTaskListener(ServInspectorActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        AuditLogger.getInstance().onAction("ContinueTask");
    }

    @Override
    public void onCancel() {
        AuditLogger.getInstance().onAction("PauseTask");
        activity.finish();
    }
}
