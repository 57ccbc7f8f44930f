/*
 * Describes one download's state for event-bus subscribers. status starts at -10, which matches
 * none of the three status constants.
 */
package com.didi.alvilix.driver.module.version;

public class ProgressUpdateEvent {
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_PROGRESS = 0;
    public static final int STATUS_FINISHED = 1;

    public String downloadId;
    public long downloadedBytes;
    public long totalBytes;
    public int progress;
    public String tag;
    public int status = -10;
}
