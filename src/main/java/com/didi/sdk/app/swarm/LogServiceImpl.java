/*
 * Adapts swarm's LogService to LoggerFactory loggers. Each write method first calls the matching
 * isXEnabled check, which reads the level of the single LogService logger. Only if that passes
 * does it fetch a logger named by the tag and write there. The LogService logger's level therefore
 * gates every tag, and verbose maps to trace in both the check and the write.
 */
package com.didi.sdk.app.swarm;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.swarm.toolkit.LogService;

/**
 * Description:基于LoggerFactory的日志实现
 */
class LogServiceImpl implements LogService {

    /**
     * Its level settings gate all writes, while the messages themselves go to per-tag loggers.
     */
    static final Logger sLogger = LoggerFactory.getLogger("LogService");

    @Override
    public void debug(String tag, String msg) {
        if (isDebugEnabled()) {
            // The logger is looked up by tag on every write, so no per-tag logger is held in this
            // class.
            LoggerFactory.getLogger(tag).debug(msg);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (isErrorEnabled()) {
            LoggerFactory.getLogger(tag).error(msg);
        }
    }

    @Override
    public void info(String tag, String msg) {
        if (isInfoEnabled()) {
            LoggerFactory.getLogger(tag).info(msg);
        }
    }

    @Override
    public boolean isDebugEnabled() {
        return sLogger.isDebugEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return sLogger.isErrorEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return sLogger.isInfoEnabled();
    }

    @Override
    public boolean isVerboseEnabled() {
        // LogService calls this level verbose; it is backed by the logger's trace level.
        return sLogger.isTraceEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return sLogger.isWarnEnabled();
    }

    @Override
    public void verbose(String tag, String msg) {
        if (isVerboseEnabled()) {
            LoggerFactory.getLogger(tag).trace(msg);
        }
    }

    @Override
    public void warn(String tag, String msg) {
        if (isWarnEnabled()) {
            LoggerFactory.getLogger(tag).warn(msg);
        }
    }

    /**
     * The Throwable overloads use the same gate and pass the throwable along with the message.
     */
    @Override
    public void debug(String tag, String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            LoggerFactory.getLogger(tag).debug(msg, throwable);
        }
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        if (isErrorEnabled()) {
            LoggerFactory.getLogger(tag).error(msg, throwable);
        }
    }

    @Override
    public void info(String tag, String msg, Throwable throwable) {
        if (isInfoEnabled()) {
            LoggerFactory.getLogger(tag).info(msg, throwable);
        }
    }

    @Override
    public void verbose(String tag, String msg, Throwable throwable) {
        if (isVerboseEnabled()) {
            LoggerFactory.getLogger(tag).trace(msg, throwable);
        }
    }

    @Override
    public void warn(String tag, String msg, Throwable throwable) {
        if (isWarnEnabled()) {
            LoggerFactory.getLogger(tag).warn(msg, throwable);
        }
    }
}
