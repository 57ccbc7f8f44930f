package com.didi.sdk.push;

import com.didi.sdk.push.log.LogEventListener;

/**
 * Registered for the push log events ({@link LogEventListener}).
 */
public class LogEventHandler implements LogEventListener {
}
