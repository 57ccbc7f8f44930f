/*
 * Lets JS write to the app's CoreLog through the component "CoreLogger". It maps a numeric level
 * from 1 to 5 onto verbose, debug, info, warn and error. A call with an empty tag or message is
 * dropped. Every write goes through the async CoreLog variant with the flag set to true.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@KeepClassMember
@Component("CoreLogger")
public class HMCoreLogger {
    private static final int LOG_LEVEL_VERBOSE = 1;
    private static final int LOG_LEVEL_DEBUG = 2;
    private static final int LOG_LEVEL_INFO = 3;
    private static final int LOG_LEVEL_WARN= 4;
    private static final int LOG_LEVEL_ERROR = 5;


    @JsMethod("log")
    public static void log(String tag, String message, int level) {
        // A null or empty tag or message makes the call a silent no-op.
        if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)){
            return;
        }
        switch (level){
            case LOG_LEVEL_INFO:
                CoreLog.infoAsync(tag, message,true);
                break;
            case LOG_LEVEL_WARN:
                CoreLog.warnAsync(tag, message,true);
                break;
            case LOG_LEVEL_ERROR:
                CoreLog.errorAsync(tag, message,true);
                break;
            case LOG_LEVEL_DEBUG:
                CoreLog.debugAsync(tag, message,true);
                break;
            // Level 1 and any number outside 1..5, such as 0 or 9, are logged as verbose.
            case LOG_LEVEL_VERBOSE:
            default:
                CoreLog.verboseAsync(tag, message,true);
                break;
        }
    }
}
