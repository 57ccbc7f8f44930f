package com.lorsavia.dss.log;

/** A logger of the sensor detection: "{}" patterns with their args, or plain messages, by level. */
public interface ILog {

    void debug(String message, Object... args);

    void logDebug(Object msg);

    void logDebug(Object msg, Throwable e);

    void error(String message, Object... args);

    void logError(Object msg);

    void logError(Object msg, Throwable e);

    void info(String message, Object... args);

    void logInfo(Object msg);

    void logInfo(Object msg, Throwable e);

    void warn(String message, Object... args);

    void logWarn(Object msg);

    void logWarn(Object msg, Throwable e);
}
