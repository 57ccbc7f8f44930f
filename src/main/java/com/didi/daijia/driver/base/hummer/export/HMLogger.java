/*
 * Lets scripts write to the app log. log hands each message to the handler of the
 * AliveHandlerThread singleton, and that task drops empty entries and uses the numeric level to
 * choose the PLog method.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.text.TextUtils;

import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.ph.foundation.log.PLog;

@Component("Logger")
@KeepClassMember
public class HMLogger {

    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;

    @JsMethod("log")
    public static void log(String tag, String msg, int level){
        // The log call runs later on this handler rather than in the caller. Messages posted to
        // the same handler reach PLog in the order they were posted.
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // This check runs inside the posted task, so a message with an empty tag or text
                // is first queued and then silently discarded.
                if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
                    return;
                }
                switch (level) {
                    case DEBUG:
                        PLog.debug(tag, msg);
                        break;
                    case INFO:
                        PLog.info(tag, msg);
                        break;
                    case WARN:
                        PLog.warn(tag, msg);
                        break;
                    case ERROR:
                        PLog.error(tag, msg);
                        break;
                    // Level 1 and any value not matched above, such as 0 or 9, are logged as
                    // verbose.
                    case VERBOSE:
                    default:
                        PLog.verbose(tag, msg);
                        break;
                }
            }
        });
    }
}
