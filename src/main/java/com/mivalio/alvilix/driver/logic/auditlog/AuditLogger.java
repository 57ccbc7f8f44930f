package com.mivalio.alvilix.driver.logic.auditlog;

import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

/**
 * The audit page's log: what the driver did on it (photos, keys, the page's life, the warnings
 * shown) goes to the log and is tracked as one event with the step (event name chosen here).
 */
public class AuditLogger {

    static final String EVENT = "desd_d_x_audit_step";

    private static final AuditLogger INSTANCE = new AuditLogger();

    public static AuditLogger getInstance() {
        return INSTANCE;
    }

    private void log(String step) {
        PLog.i("AuditLogger", step);
        EventTracker.track(EVENT, step);
    }

    public void onPhotoTaken() {
        log("PhotoTaken");
    }

    public void onPhotoCanceled() {
        log("PhotoCanceled");
    }

    public void onAction(String action) {
        log("Action " + action);
    }

    public void onPageResume(long activityId) {
        log("Resume " + activityId);
    }

    public void onPagePause(long activityId) {
        log("Pause " + activityId);
    }

    public void onPageDestroy(long activityId, boolean complete) {
        log("Destroy " + activityId + (complete ? " complete" : " incomplete"));
    }

    public void onCloseWarningShown(Info info, String message) {
        log("CloseWarning " + (info == null ? null : info.id) + ": " + message);
    }
}
