package com.mivalio.alvilix.driver.ui.info;

import com.mivalio.alvilix.driver.ui.support.ConfirmDialogFragment;

/** Confirming the completed audit closes its page. */
class CompleteConfirmListener implements ConfirmDialogFragment.Listener {

    private final ServInspectorActivity activity;

    CompleteConfirmListener(ServInspectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
