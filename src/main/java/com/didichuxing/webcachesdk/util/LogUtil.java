package com.didichuxing.webcachesdk.util;

import android.util.Log;

/**
 * webcache sdk 的日志：交给宿主设置的代理，没有代理时写到系统日志
 */
public final class LogUtil {
    private static final String NAME = "WebCache";
    private static volatile LogProxy logProxy;

    private LogUtil() {
    }

    public static void setLogProxy(LogProxy proxy) {
        logProxy = proxy;
    }

    public static void debug(String content) {
        LogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.d(NAME, content);
        } else {
            Log.d(NAME, content);
        }
    }

    public static void error(String content) {
        LogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.e(NAME, content);
        } else {
            Log.e(NAME, content);
        }
    }

    public static void errorWithException(Throwable exception, String content) {
        LogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.e(NAME, content, exception);
        } else {
            Log.e(NAME, content, exception);
        }
    }
}
