/*
 * Adapts ILog onto a host-supplied TrackerLogger, mapping each level to the matching
 * android.util.Log constant and always using the tag SecurityTracker.
 */
package com.didichuxing.tracklib.component.log;

import android.util.Log;

public class ODLogger implements ILog {
    private TrackerLogger trackerLogger;
    private static final String TAG = "SecurityTracker";

    /**
     * No null check is done here; LogUtil.init only builds this after the factory returns a
     * non-null logger.
     */
    public ODLogger(TrackerLogger trackerLogger) {
        this.trackerLogger = trackerLogger;
    }

    @Override
    public void debug(String subTag) {
        trackerLogger.print(Log.DEBUG, TAG, subTag);
    }

    @Override
    public void info(String subTag) {
        trackerLogger.print(Log.INFO, TAG, subTag);
    }

    @Override
    public void error(String subTag) {
        trackerLogger.print(Log.ERROR, TAG, subTag);
    }

    @Override
    public void warn(String subTag) {
        trackerLogger.print(Log.WARN, TAG, subTag);
    }
}
