package com.didi.hummer2.handler;

/**
 * Receives the exceptions that a page's script throws, with the namespace (bundle) it came from.
 */
public interface JsExceptionHandler {
    void a(String source, Exception exception);
}
