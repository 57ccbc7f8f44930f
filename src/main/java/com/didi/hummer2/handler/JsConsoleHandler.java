package com.didi.hummer2.handler;

/**
 * Receives what a page's script writes to the console: the namespace (bundle) it came from, the
 * log level and the message.
 */
public interface JsConsoleHandler {
    void a(String source, int level, String message);
}
