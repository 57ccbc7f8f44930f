/*
 * Static holder for the host's TrackerLogger, which LogUtil.init reads; clearLogger and
 * setTrackerLogger(null) both leave it empty.
 */
package com.didichuxing.tracklib.component.log;

/**
 * 接入方可以通过这个factory设置Logger
 */

public class TrackerLoggerFactory {
    protected static TrackerLogger trackerLogger = null;

    public static TrackerLogger getTrackerLogger() {
        return trackerLogger;
    }

    public static void setTrackerLogger(TrackerLogger trackerLogger) {
        TrackerLoggerFactory.trackerLogger = trackerLogger;
    }

    public static void clearLogger(){
        trackerLogger = null;
    }
}
