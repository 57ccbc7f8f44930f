package com.didi.ph.foundation.http.injector;

/**
 * TraceId生成器
 */
public interface TraceIdInjector {

    /**
     * 生成TraceId
     */
    String generateTraceId();
}
