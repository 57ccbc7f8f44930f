package com.didi.sdk.logging;

import com.didi.sdk.logging.util.Supplier;

/**
 * How the app's logs are kept: the lowest level written to the log file and to Logcat, whether
 * each output is on (null when not set, so that the logger picks its default), who the user is,
 * how much room the log files may take and how often the log service is polled.
 */
public class LoggerConfig {

    private final Level mFileLogLevel;
    private final Level mLogcatLogLevel;
    private final Boolean mFileLogEnabled;
    private final Boolean mLogcatLogEnabled;
    private final boolean mDebuggable;
    private final boolean mEncryptEnabled;
    private final Supplier<String> mUid;
    private final long mTotalFileSize;
    private final long mLoopQueryTaskTime;

    private LoggerConfig(Builder builder) {
        mFileLogLevel = builder.fileLogLevel;
        mLogcatLogLevel = builder.logcatLogLevel;
        mFileLogEnabled = builder.fileLogEnabled;
        mLogcatLogEnabled = builder.logcatLogEnabled;
        mDebuggable = builder.debuggable;
        mEncryptEnabled = builder.encryptEnabled;
        mUid = builder.uid;
        mTotalFileSize = builder.totalFileSize;
        mLoopQueryTaskTime = builder.loopQueryTaskTime;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Level getFileLogLevel() {
        return mFileLogLevel;
    }

    public Level getLogcatLogLevel() {
        return mLogcatLogLevel;
    }

    public Boolean isFileLogEnabled() {
        return mFileLogEnabled;
    }

    public Boolean isLogcatLogEnabled() {
        return mLogcatLogEnabled;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    public boolean isEncryptEnabled() {
        return mEncryptEnabled;
    }

    /** The uid of the user now, or null with no supplier. */
    public String getUid() {
        return mUid == null ? null : mUid.get();
    }

    public long getTotalFileSize() {
        return mTotalFileSize;
    }

    public long getLoopQueryTaskTime() {
        return mLoopQueryTaskTime;
    }

    public static class Builder {
        private Level fileLogLevel = Level.INFO;
        private Level logcatLogLevel = Level.DEBUG;
        private Boolean fileLogEnabled;
        private Boolean logcatLogEnabled;
        private boolean debuggable;
        private boolean encryptEnabled;
        private Supplier<String> uid;
        private long totalFileSize = 50L * 1024 * 1024;
        private long loopQueryTaskTime;

        public Builder fileLogLevel(Level level) {
            fileLogLevel = level;
            return this;
        }

        public Builder fileLogEnabled(boolean enabled) {
            fileLogEnabled = enabled;
            return this;
        }

        public Builder logcatLogEnabled(boolean enabled) {
            logcatLogEnabled = enabled;
            return this;
        }

        public Builder uid(Supplier<String> uid) {
            this.uid = uid;
            return this;
        }

        public Builder totalFileSize(long bytes) {
            totalFileSize = bytes;
            return this;
        }

        public Builder loopQueryTaskTime(long millis) {
            loopQueryTaskTime = millis;
            return this;
        }

        public LoggerConfig build() {
            return new LoggerConfig(this);
        }
    }
}
