package com.didi.sdk.logging.logger2.action;

import androidx.annotation.RestrictTo;

import com.didi.sdk.logging.Level;

/**
 * One job for the log writer's thread: what to do ({@link #getAction()}), at which level, under
 * which tag, into which buffer, and the text it writes.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class LoggerAction {

    public enum Action {
        WRITE_FORMAT,
        WRITE_BYTES,
        WRITE_MAP,
        WRITE_CONTENT,
        FLUSH
    }

    public Level level;

    public String tag;

    public String bufferId;

    public abstract Action getAction();

    public abstract boolean isValid();

    public abstract String getContent();

    public Level getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getBufferId() {
        return bufferId;
    }
}
