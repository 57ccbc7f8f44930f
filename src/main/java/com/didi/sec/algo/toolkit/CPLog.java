package com.didi.sec.algo.toolkit;

import android.text.TextUtils;
import android.util.Log;

/**
 * The car-face algorithm's log: a line to logcat under its tag, empty lines dropped.
 */
public class CPLog {
    public static final String TAG = "AlphaCarFace";

    public static void log(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.i(TAG, msg);
        }
    }
}
