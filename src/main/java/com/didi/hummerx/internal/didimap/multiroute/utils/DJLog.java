/*
 * Writes info and warning lines to the logger named "dj_route", each as "tag: msg". Null or empty
 * messages are dropped without logging.
 */
package com.didi.hummerx.internal.didimap.multiroute.utils;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class DJLog {


    private static final Logger mLogger = LoggerFactory.getLogger("dj_route");

    public static void i(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)){
            mLogger.info("%s", tag + ": " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)){
            mLogger.warn("%s", tag + ": " + msg);
        }
    }
}
