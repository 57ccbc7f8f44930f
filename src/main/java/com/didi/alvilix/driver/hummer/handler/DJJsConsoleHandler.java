/*
 * Writes each message it receives to the log at info level under the JSHummer tag, ignoring the
 * source and level arguments.
 */
package com.didi.alvilix.driver.hummer.handler;

import com.didi.hummer2.handler.JsConsoleHandler;
import com.didi.ph.foundation.log.PLog;

public class DJJsConsoleHandler implements JsConsoleHandler {

    public static final String LOG_TAG = "JSHummer";

    @Override
    public void a(String source, int level, String message) {
        PLog.info(LOG_TAG, message);
    }
}
