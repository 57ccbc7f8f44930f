/*
 * Static helpers for answering JavaScript callbacks, either with arbitrary values or with a
 * HummerxError built from a code, a message and an optional sub-code. The plain variants call the
 * callback on the current thread. The OnUI variants run it on the UI thread, directly when already
 * there and otherwise by posting. Every helper that takes a callback does nothing when that
 * callback is null.
 */
package com.didi.hummerx.utils;

import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.utils.UIThreadUtil;

public class HMXUtils {

    /**
     * js回调
     *
     * @param callback js回调
     * @param objects  可变参数
     */
    public static void doCallback(ICallback callback, Object... objects) {
        if (callback != null) {
            // The varargs array is passed as-is, so doCallback(cb) with no values calls with an
            // empty array.
            callback.call(objects);
        }
    }


    /**
     * js回调
     *
     * @param callback js回调
     */
    public static void doCallbackError(ICallback callback, int code, String msg) {
        // The error object is the single argument, and without a sub-code its errnoSub stays 0.
        HMXUtils.doCallback(callback, new HummerxError(code, msg));
    }

    public static void doCallbackErrorOnUI(ICallback callback, int code, String msg) {
        HMXUtils.doCallbackOnUI(callback, new HummerxError(code, msg));
    }

    /**
     * js回调,增加子错误代码 errno_sub
     *
     * @param callback js回调
     * @param errno    错误代码
     * @param errnoSub 子错误代码
     */
    public static void doCallbackError(ICallback callback, int errno, String errMsg, int errnoSub) {
        HMXUtils.doCallback(callback, new HummerxError(errno, errMsg, errnoSub));
    }

    /**
     * 回调结果
     */
    public static void doCallbackOnUI(final ICallback callback, final Object... objects) {
        if (callback == null) {
            return;
        }
        // On the UI thread the call is synchronous and finishes before this method returns.
        // Otherwise it runs later and this method returns at once.
        if (UIThreadUtil.isOnUiThread()) {
            callback.call(objects);
        } else {
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.call(objects);
                }
            });
        }

    }

    public static HummerxError newError(int code, String msg) {
        return new HummerxError(code, msg);
    }

    public static HummerxError newError(int code, String msg, int errnoSub) {
        return new HummerxError(code, msg, errnoSub);
    }

    public static void doCallbackErrorOnUI(ICallback callback, int errno, String errMsg, int errnoSub) {
        HMXUtils.doCallbackOnUI(callback, new HummerxError(errno, errMsg, errnoSub));
    }
}
