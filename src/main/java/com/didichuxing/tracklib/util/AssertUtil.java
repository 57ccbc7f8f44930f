/*
 * Holds a debug flag that starts false and is taken from the app's FLAG_DEBUGGABLE bit when
 * syncIsDebug runs; any exception there is swallowed and keeps the previous value.
 */
package com.didichuxing.tracklib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AssertUtil {
    private static boolean isDebug = false;

    public static void syncIsDebug(Context ctx) {
        try {
            isDebug = ((ctx.getApplicationInfo() != null) && (((ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)));
        } catch (Throwable e) {
        }
    }

    public static void assertTrue(boolean assertion, String errorMsg) {
    }

    public static void assertToast(final boolean assertion, final String errorMsg) {
    }

}
