/*
 * Installs a new CrashHandler as the default uncaught-exception handler.
 */
package com.didi.mait.sdk.app.crash;

public class Crasher {

    public static void install() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }
}
