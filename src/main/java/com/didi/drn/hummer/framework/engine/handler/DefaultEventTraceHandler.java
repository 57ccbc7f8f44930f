/*
 * Provides a no-op event tracer: traceEvent ignores its namespace, its event name and its
 * parameter map.
 */
package com.didi.drn.hummer.framework.engine.handler;

import java.util.Map;

public class DefaultEventTraceHandler implements EventTraceHandler {
    @Override
    public void traceEvent(String namespace, String eventName, Map<String, Object> params) {

    }

    public final String safeToString(Object object) {
        return "null" ;
    }
}
