package com.didi.sdk.push.ui;

import com.didi.sdk.push.log.LogEventListener;

/**
 * Registered for the push log events ({@link LogEventListener}).
 */
public class LogEventStateHandler implements LogEventListener {
}
