package com.mivalio.alvilix.driver.logic.update.event;

/**
 * How the download of a new version goes: state 0 while it runs (progress in percent), 1 when
 * the file is there, -1 when it failed (the app's ProgressUpdateEvent states).
 */
public class DownloadProgressEvent {

    public static final int STATE_FAILED = -1;
    public static final int STATE_PROGRESS = 0;
    public static final int STATE_FINISHED = 1;

    public final int state;
    public final int progress;

    public DownloadProgressEvent(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }
}
