/*
 * Thin logging wrappers tagged WeakNet, plus the clock used for call records.
 */
package com.didiglobal.teemo

import android.os.SystemClock
import com.didiglobal.teemo.util.Logger

const val TAG = "WeakNet"

fun logError(content: String, throwable: Throwable? = null) {
    logThrowable(content, throwable)
}

fun logInfo(content: String) {
    logMessage(content)
}

fun logThrowable(content: String, throwable: Throwable? = null) {
    Logger.errorTaggedWithThrowable(TAG, content, throwable)
}

fun logMessage(content: String) {
    Logger.infoTagged(TAG, content)
}

/**
 * Uptime ignores wall-clock changes and stops in deep sleep, so call durations never jump with the
 * system time.
 */
fun getUptimeMillis() = SystemClock.uptimeMillis()

fun getNowMillis() = getUptimeMillis()
