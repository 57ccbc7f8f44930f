package com.mivalio.alvilix.driver.ui.info;

import android.view.View;

import com.mivalio.alvilix.driver.logic.auditlog.AuditLogger;

/** The upload button uploads the photos, with the progress shown. */
class UploadClickListener implements View.OnClickListener {

    private final ServInspectorActivity activity;

    UploadClickListener(ServInspectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AuditLogger.getInstance().onAction("Upload");
        activity.uploadPhotos(true);
    }
}
