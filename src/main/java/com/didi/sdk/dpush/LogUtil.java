/*
 * Holds log tags and a debug flag for the push code, plus d, which takes a tag and a message.
 */
package com.didi.sdk.dpush;

public class LogUtil {

    public static final String GPUSH_TAG = "DPush-debug";
    public static final String TAG = "DPush-debug";
    public static final String TPUSH_TAG = "DPush-debug";

    public static final boolean IS_DEBUG = true;

    public static void d (String tag, String message) {
    }
}
