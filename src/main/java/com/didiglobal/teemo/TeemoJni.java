/*
 * Wraps a native library that the static initializer loads once. A load failure, an init that
 * throws, or a non-zero init result clears the shared static enable flag. Once the flag is
 * cleared, doInit does nothing and getLocalIPStack returns 1, which is also its result when native
 * detection throws.
 */
package com.didiglobal.teemo;

import android.content.Context;

import com.didiglobal.teemo.util.Logger;

class TeemoJni {
    public native int init(Context context);

    public native int localIPStackDetect();
    /**
     * Logs s only when action is 0, and returns null for every action.
     */
    private Object callback0(int action, int i, String s, byte[] bytes) {
        if (action == 0) {
            Logger.info(s);
        }
        return null;
    }
    private static boolean enable = true;
    private static final String tag = "TeemoJni";

    public TeemoJni() {
    }

    /**
     * Prints s, then delegates to callback0. Any Throwable becomes a null result.
     */
    public Object callback(int action, int i, String s, byte[] bytes) {
        try {
            System.out.println("devuser::: callback "+s);
            return callback0(action, i, s, bytes);
        } catch (Throwable e) {
            return null;
        }
    }

    static {
        try {
            System.loadLibrary("teemo_android");
        } catch (Throwable e) {
            enable = false;
            Logger.errorTaggedWithThrowable(tag, "load so error", e);
        }
    }

    public void doInit(Context context){
        if (!enable)
            return;
        // Starts at -1, so an init that throws is treated as a failure and disables the wrapper.
        int res = -1;
        try {
            res = init(context);
        } catch (Throwable e) {
            Logger.errorTaggedWithThrowable(tag, "init error", e);
        }
        if (res != 0)
            enable = false;
    }

    public int getLocalIPStack() {
        if (!enable)
            return 1;
        try {
            return localIPStackDetect();
        } catch (Throwable e) {
            Logger.errorTaggedWithThrowable(tag, "get ip stack error", e);
        }
        return 1;
    }


}
