package com.didi.sdk.push;

import com.didi.sdk.push.log.LogEventListener;
import com.didi.sdk.push.proxy.LogupBindListener;

/**
 * Registered both for the push log events and for the log-upload binding.
 */
public class LogUploadHandler implements LogEventListener, LogupBindListener {
}
