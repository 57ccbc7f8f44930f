package com.didi.sdk.push.log;

/**
 * The push log-event service that the SPI registry names; no code in the tree raises a log
 * event, so it declares no callback.
 */
public interface LogEventListener {
}
