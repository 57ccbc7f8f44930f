/*
 * Reports an exception to four places in turn: an error log with its stack, an Omega custom event
 * with message and stack trace, an Omega error record, and the reboot log store. The stack trace
 * string is built once and reused for the event, a debug line, the error record and the saved
 * reboot entry.
 */
package com.didi.alvilix.driver.hummer.handler;

import android.util.Log;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.log.reboot.ReBootLogManager;
import com.didi.hummer2.handler.JsExceptionHandler;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

public class DJJsExceptionHandler implements JsExceptionHandler {

    public static final String LOG_TAG = "JSHummer";
    public static final String NATIVE_LOG_TAG = "NativeHummer";

    public static final String EXCEPTION_EVENT_NAME = "desd_d_hummer_exception";
    public static final String EXCEPTION_APP_CODE = "788119";

    @Override
    public void a(String source, Exception exception) {
        PLog.errorWithStack(NATIVE_LOG_TAG, exception.toString(), exception);

        String stackTraceString = Log.getStackTraceString(exception);
        Event event = Omega.newEvent(EXCEPTION_EVENT_NAME);
        event.putAttr("errMsg", exception.toString());
        event.putAttr("stackTrace", stackTraceString);
        Omega.trackEvent(event);

        CoreLog.debug(NATIVE_LOG_TAG, "stackTraceString: " + stackTraceString);
        // The error title is the exception message prefixed with "hummer_", so an exception whose
        // message is null gets the title "hummer_null".
        Omega.trackError(
                "dj_hummer_exception",
                "hummer_" + exception.getMessage(),
                exception.getMessage(),
                stackTraceString, null);

        ReBootLogManager.saveJSErrorMsg(exception.getMessage(), stackTraceString);
    }
}
