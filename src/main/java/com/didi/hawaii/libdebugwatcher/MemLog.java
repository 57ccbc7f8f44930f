/*
 * Exposes five level-named static logging calls taking a tag and message; every body is empty, so
 * each call only takes the class lock.
 */
package com.didi.hawaii.libdebugwatcher;

public final class MemLog {

    public synchronized static void verbose(String tag, String message) {
    }

    public synchronized static void debug(String tag, String message) {
    }

    public synchronized static void info(String tag, String message) {
    }

    public synchronized static void warn(String tag, String message) {
    }

    public synchronized static void error(String tag, String message) {
    }
}
