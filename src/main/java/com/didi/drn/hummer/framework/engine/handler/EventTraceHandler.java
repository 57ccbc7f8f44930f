/*
 * Declares the callback that receives a named event along with its parameter map.
 */
package com.didi.drn.hummer.framework.engine.handler;

import java.util.Map;

public interface EventTraceHandler {
    public void traceEvent(String namespace, String eventName, Map<String, Object> params);
}
