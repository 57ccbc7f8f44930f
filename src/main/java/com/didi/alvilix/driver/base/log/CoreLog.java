/*
 * Writes log lines through PLog at several levels, each as a general write and, when the remote
 * switch allows, a second write under the alvilix_driver_core module. The plain methods pass
 * isPlog false and hand off to the Async variants. Those post the work to the shared
 * AliveHandlerThread handler, so the caller does not do the writing itself. The WithThrowableSync
 * variants write on the calling thread instead, so their lines can land ahead of async lines that
 * were queued earlier.
 */
package com.didi.alvilix.driver.base.log;

import android.util.Log;

import com.didi.alvilix.driver.base.utils.AliveHandlerThread;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.ph.foundation.log.PLog;

public class CoreLog {
    public static void verbose(final String tag, final String msg) {
        verboseAsync(tag, msg, false);
    }


    /**
     * When isPlog is true only the alvilix_driver_core module log is written, and only if the
     * switch allows it.
     */
    public static void verboseAsync(final String tag, final String msg, final boolean isPlog) {
        // The switch is read inside the Runnable, so it is checked when the line is written on the
        // handler thread, not when verbose is called.
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isPlog) {
                    PLog.a(tag, msg);
                }
                if (isCoreLogEnabled()) {
                    PLog.b("alvilix_driver_core", tag, msg);
                }
            }
        });
    }

    public static void debug(final String tag, final String msg) {
        debugAsync(tag, msg, false);
    }

    public static void debugWithThrowable(final String tag, final String msg, final Throwable t) {
        debugWithThrowableSync(tag, msg, t, false);
    }

    /**
     * Writes immediately on the calling thread instead of posting, so its place relative to async
     * lines still waiting in the handler queue is not kept.
     */
    public static void debugWithThrowableSync(final String tag, final String msg, final Throwable t, final boolean isPlog) {
        if (!isPlog) {
            PLog.c(tag, msg);
        }
        if (isCoreLogEnabled()) {
            PLog.d("alvilix_driver_core", tag, msg);
        }
    }

    /**
     * Same shape as the other Async methods: with isPlog true and the switch off, nothing is
     * written at all.
     */
    public static void debugAsync(final String tag, final String msg, final boolean isPlog) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isPlog) {
                    PLog.c(tag, msg);
                }
                if (isCoreLogEnabled()) {
                    PLog.d("alvilix_driver_core", tag, msg);
                }
            }
        });
    }

    public static void enableLogging() {
        PLog.h("alvilix_driver_core", true);
    }

    public static void info(final String tag, final String msg) {
        infoAsync(tag, msg, false);
    }

    public static void infoAsync(final String tag, final String msg, final boolean isPlog) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isPlog) {
                    PLog.j(tag, msg);
                }
                if (isCoreLogEnabled()) {
                    PLog.k("alvilix_driver_core", tag, msg);
                }
            }
        });
    }

    public static boolean isCoreLogEnabled(){
        // Reads key core of the dj_multi_log_switch parameter, with 1 passed as the default. Only
        // a value of exactly 1 enables the module copy, so 0 and 2 both turn it off.
        int open = (int) HMXApollo.readApolloParam("dj_multi_log_switch", "core", 1);
        return open == 1;
    }

    public static void warn(final String tag, final String msg) {
        warnAsync(tag, msg, false);
    }

    public static void warnAsync(final String tag, final String msg, final boolean isPlog) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isPlog) {
                    PLog.r(tag, msg);
                }
                if (isCoreLogEnabled()) {
                    PLog.s("alvilix_driver_core", tag, msg);
                }
            }
        });
    }

    public static void error(final String tag, final String msg) {
        errorAsync(tag, msg, false);
    }

    public static void errorWithThrowable(final String tag, final String msg, final Throwable t) {
        errorWithThrowableSync(tag, msg, t, false);
    }

    /**
     * Runs synchronously. The stack trace of t, rendered by Log.getStackTraceString, is appended
     * after a newline only in the module copy; the general write carries just msg.
     */
    public static void errorWithThrowableSync(final String tag, final String msg, final Throwable t, final boolean isPlog) {
        if (!isPlog) {
            PLog.r(tag, msg);
        }
        if (isCoreLogEnabled()) {
            PLog.u("alvilix_driver_core", tag, msg + "\n" + Log.getStackTraceString(t));
        }
    }

    public static void errorAsync(final String tag, final String msg, final boolean isPlog) {
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!isPlog) {
                    PLog.t(tag, msg);
                }
                if (isCoreLogEnabled()) {
                    PLog.u("alvilix_driver_core", tag, msg);
                }
            }
        });
    }


}
