/*
 * Adapts the Hummer2 JS exception handler to the Hummer1 callback interface. Each exception is
 * passed on together with the namespace fixed at construction, so the handler can tell where it
 * came from.
 */
package com.didi.hummer2.compact.hummer.logger;

import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer2.handler.JsExceptionHandler;

public class HMProxyExceptionCallback implements ExceptionCallback {

    public String namespace;
    public JsExceptionHandler exceptionHandler;

    public HMProxyExceptionCallback(String namespace, JsExceptionHandler callback) {
        this.namespace = namespace;
        exceptionHandler = callback;
    }

    @Override
    public void a(Exception e) {
        exceptionHandler.a(namespace, e);
    }
}
