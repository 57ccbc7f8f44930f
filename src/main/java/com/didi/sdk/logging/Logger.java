package com.didi.sdk.logging;

import java.util.Map;

/**
 * A named logger. Messages with arguments are format strings ({@link String#format}); an event
 * is a name with key/value pairs, given as a map or as alternating keys and values.
 */
public interface Logger {

    String getName();

    void setName(String name);

    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void trace(String message, Throwable e);

    void trace(String format, Object... arguments);

    void debug(String message, Throwable e);

    void debug(String format, Object... arguments);

    void info(String message, Throwable e);

    void info(String format, Object... arguments);

    void warn(String message, Throwable e);

    void warn(String format, Object... arguments);

    void error(String message, Throwable e);

    void error(String format, Object... arguments);

    void traceEvent(String event, Object... keysAndValues);

    void traceEvent(String event, Map<?, ?> fields);

    void debugEvent(String event, Object... keysAndValues);

    void debugEvent(String event, Map<?, ?> fields);

    void infoEvent(String event, Object... keysAndValues);

    void infoEvent(String event, Map<?, ?> fields);

    void warnEvent(String event, Object... keysAndValues);

    void warnEvent(String event, Map<?, ?> fields);

    void errorEvent(String event, Object... keysAndValues);

    void errorEvent(String event, Map<?, ?> fields);

    HeaderType getHeaderType();

    void setHeaderType(HeaderType headerType);

    /** Logs one line as it is, at info level. */
    void println(String line);

    /** Logs the bytes, read as text, at info level. */
    void write(byte[] bytes);
}
