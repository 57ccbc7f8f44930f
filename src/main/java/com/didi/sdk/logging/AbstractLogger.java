package com.didi.sdk.logging;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a logger's name and header type, and turns events, plain lines and bytes into the
 * messages of the level methods that a subclass writes. Every level is enabled unless the
 * subclass says otherwise.
 */
public abstract class AbstractLogger implements Logger {

    private String mName;
    private HeaderType mHeaderType = HeaderType.DEFAULT;

    public AbstractLogger(String name) {
        mName = name;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public HeaderType getHeaderType() {
        return mHeaderType;
    }

    @Override
    public void setHeaderType(HeaderType headerType) {
        mHeaderType = headerType;
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void traceEvent(String event, Object... keysAndValues) {
        trace(eventLine(event, pairs(keysAndValues)));
    }

    @Override
    public void traceEvent(String event, Map<?, ?> fields) {
        trace(eventLine(event, fields));
    }

    @Override
    public void debugEvent(String event, Object... keysAndValues) {
        debug(eventLine(event, pairs(keysAndValues)));
    }

    @Override
    public void debugEvent(String event, Map<?, ?> fields) {
        debug(eventLine(event, fields));
    }

    @Override
    public void infoEvent(String event, Object... keysAndValues) {
        info(eventLine(event, pairs(keysAndValues)));
    }

    @Override
    public void infoEvent(String event, Map<?, ?> fields) {
        info(eventLine(event, fields));
    }

    @Override
    public void warnEvent(String event, Object... keysAndValues) {
        warn(eventLine(event, pairs(keysAndValues)));
    }

    @Override
    public void warnEvent(String event, Map<?, ?> fields) {
        warn(eventLine(event, fields));
    }

    @Override
    public void errorEvent(String event, Object... keysAndValues) {
        error(eventLine(event, pairs(keysAndValues)));
    }

    @Override
    public void errorEvent(String event, Map<?, ?> fields) {
        error(eventLine(event, fields));
    }

    @Override
    public void println(String line) {
        info(line);
    }

    @Override
    public void write(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            info(new String(bytes));
        }
    }

    /**
     * "event||key=value||key=value". The line goes out as a plain message, so a '%' in it is
     * never read as a placeholder.
     */
    static String eventLine(String event, Map<?, ?> fields) {
        StringBuilder builder = new StringBuilder(String.valueOf(event));
        if (fields != null) {
            for (Map.Entry<?, ?> entry : fields.entrySet()) {
                builder.append("||").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return builder.toString();
    }

    /** Alternating keys and values; a last key without a value gets null. */
    static Map<Object, Object> pairs(Object... keysAndValues) {
        Map<Object, Object> map = new LinkedHashMap<>();
        if (keysAndValues != null) {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                map.put(keysAndValues[i], i + 1 < keysAndValues.length ? keysAndValues[i + 1] : null);
            }
        }
        return map;
    }
}
