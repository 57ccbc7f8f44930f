/*
 * Delivers results and errors to a script-side ICallback, and does nothing on every path when the
 * callback is null. Error helpers wrap the code, message and optional sub-code in a HummerxError,
 * which becomes the callback's only argument. The OnUI variants go through doCallbackOnUI, so they
 * may return before the callback runs.
 */
package com.didi.hummerx.internal.utils;

import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.utils.UIThreadUtil;

public class HMXIUtils {

    /**
     * The varargs array is handed through as is, so a single HummerxError arrives as one argument.
     */
    public static void doCallback(ICallback callback, Object... args) {
        if (callback != null) {
            callback.call(args);
        }
    }

    public static void doCallbackError(ICallback callback, int errno, String errMsg) {
        doCallback(callback, new HummerxError(errno, errMsg));
    }

    public static void doCallbackErrorOnUI(final ICallback callback, int errno, String errMsg) {
        doCallbackOnUI(callback, new HummerxError(errno, errMsg));
    }

    public static HummerxError newError(int errno, String errMsg) {
        return new HummerxError(errno, errMsg);
    }

    public static HummerxError newError(int errno, String errMsg, int errnoSub) {
        return new HummerxError(errno, errMsg, errnoSub);
    }

    public static void doCallbackError(ICallback callback, int errno, String errMsg, int errnoSub) {
        doCallback(callback, new HummerxError(errno, errMsg, errnoSub));
    }

    public static void doCallbackErrorOnUI(final ICallback callback, int errno, String errMsg, int errnoSub) {
        doCallbackOnUI(callback, new HummerxError(errno, errMsg, errnoSub));
    }

    public static void doCallbackOnUI(final ICallback callback, final Object... params) {
        if (callback == null) {
            return;
        }

        // On the UI thread the call is synchronous. Elsewhere it is posted, and the params array
        // is captured by reference, so callers should not change it until the Runnable runs.
        if (UIThreadUtil.isOnUiThread()) {
            callback.call(params);
        } else {
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.call(params);
                }
            });
        }
    }
}
