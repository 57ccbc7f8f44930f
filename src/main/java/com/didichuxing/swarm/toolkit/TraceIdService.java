/*
 * Declares generating a trace ID string from an integer product ID.
 */
package com.didichuxing.swarm.toolkit;

public interface TraceIdService {
    String generateTraceId(int productId);
}
