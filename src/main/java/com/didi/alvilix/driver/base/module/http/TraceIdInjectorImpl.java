/*
 * Supplies trace ids to the KOP config by delegating each request for one to TraceIdGenerator, so
 * both managers get ids in its format.
 */
package com.didi.alvilix.driver.base.module.http;

import com.didi.alvilix.driver.base.common.TraceIdGenerator;
import com.didi.ph.foundation.http.injector.TraceIdInjector;

public class TraceIdInjectorImpl implements TraceIdInjector {

    @Override
    public String generateTraceId() {
        return TraceIdGenerator.generateTraceId();
    }
}
