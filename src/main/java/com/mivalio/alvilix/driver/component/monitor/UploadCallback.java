package com.mivalio.alvilix.driver.component.monitor;

import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

/**
 * Hears the answer to {@link InstalledAppMonitor}'s upload of the monitored apps it found: a
 * success is logged, a failure logged and tracked as an error.
 */
class UploadCallback implements IHttpListener<Void> {

    private static final String TAG = "AppMonitor";

    private final InstalledAppMonitor monitor;

    UploadCallback(InstalledAppMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onHttpSuccess(Void data) {
        PLog.i(TAG, "Installed apps uploaded, " + monitor.getInstalledApps().size() + " apps known.");
    }

    @Override
    public void onHttpFailure(ErrorBean error) {
        String message = error == null ? "" : error.toString();
        PLog.e(TAG, "Installed apps upload failed: " + message);
        EventTracker.trackError("COMMON_ERROR_UPLOAD_APPS_FAILED", "0", message);
    }
}
