package com.didi.sdk.logging.impl;

import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;

/**
 * Binds the log writers to the app's logging config. Its default level is the lowest level that
 * any output (file or Logcat) takes; lines below it are written nowhere.
 */
public final class LoggerBinder {

    private static final LoggerBinder INSTANCE = new LoggerBinder();

    private LoggerBinder() {
    }

    public static LoggerBinder getInstance() {
        return INSTANCE;
    }

    public Level getDefaultLevel() {
        LoggerConfig config = LoggerFactory.getConfig();
        Level file = config.getFileLogLevel();
        Level logcat = config.getLogcatLogLevel();
        return file.level <= logcat.level ? file : logcat;
    }
}
