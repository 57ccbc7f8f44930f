package com.lorsavia.wanxiang.jolt.log;

/** A logger of the jolt checks: "{}" patterns with their params, or plain messages, by level. */
public interface ILog {

    void error(String patternStr, Object... params);

    void debug(String patternStr, Object... params);

    void warn(String patternStr, Object... params);

    void info(String patternStr, Object... params);

    void logError(Object s);

    void logDebug(Object s);

    void logInfo(Object s);

    void logWarn(Object s);

    void logDebugThrowable(Object s, Throwable e);

    void logInfoThrowable(Object s, Throwable e);

    void logWarnThrowable(Object s, Throwable e);

    void logErrorThrowable(Object s, Throwable e);
}
