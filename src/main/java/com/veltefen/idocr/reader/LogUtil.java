package com.veltefen.idocr.reader;

import android.util.Log;

import com.veltefen.idocr.sdk.listener.EidLogCallBack;

/**
 * The eID reader's log: off until a business asks for it, then each line goes to the system log
 * and to the business's callback.
 */
public class LogUtil {
    public static final int LEVEL_DEBUG = Log.DEBUG;
    public static final int LEVEL_INFO = Log.INFO;
    public static final String TAG = "EidReader";

    public static boolean enabled;
    public static EidLogCallBack callBack;

    public static void log(String msg, int level) {
        if (!enabled) {
            return;
        }
        Log.println(level, TAG, msg);
        EidLogCallBack cb = callBack;
        if (cb != null) {
            cb.onLog(msg);
        }
    }

    public static void error(Throwable e) {
        log(Log.getStackTraceString(e), Log.ERROR);
    }
}
