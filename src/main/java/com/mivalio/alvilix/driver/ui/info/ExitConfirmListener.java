package com.mivalio.alvilix.driver.ui.info;

import com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment;

/** Confirming the exit closes the audit page. */
class ExitConfirmListener implements ConfirmDialogFragment.Listener {

    private final ServInspectorActivity activity;

    ExitConfirmListener(ServInspectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
