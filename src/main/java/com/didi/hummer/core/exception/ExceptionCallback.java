package com.didi.hummer.core.exception;

/**
 * Receives the exceptions that a Hummer page's script throws.
 */
public interface ExceptionCallback {
    void a(Exception e);
}
