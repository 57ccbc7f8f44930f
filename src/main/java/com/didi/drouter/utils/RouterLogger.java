package com.didi.drouter.utils;

import android.util.Log;

/**
 * The router's log: messages formatted with String.format go to an IRouterLogger, by default
 * Android's log under the tag "DRouterCore".
 */
public class RouterLogger {

    private static final String TAG = "DRouterCore";

    private static final RouterLogger CORE_LOGGER = new RouterLogger();

    private static IRouterLogger logger = new IRouterLogger() {
        @Override
        public void d(String drouter, String info) {
            Log.d(drouter, info);
        }

        @Override
        public void e(String drouter, String error) {
            Log.e(drouter, error);
        }

        @Override
        public void w(String drouter, String error) {
            Log.w(drouter, error);
        }
    };

    public static RouterLogger getLogger() {
        return CORE_LOGGER;
    }

    public void error(String format, Object... args) {
        logger.e(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
