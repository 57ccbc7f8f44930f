package com.draberio.bundle.manager.util

import android.os.Handler
import android.os.Looper

/**
 * Keeps one Handler bound to the main looper, so any thread can schedule Runnables onto the UI
 * thread.
 */
object UiThreadHandler {
    private val mainHandler = Handler(Looper.getMainLooper())
    val handler: Handler
        get() = mainHandler

    fun post(r: Runnable): Boolean {
        return mainHandler.post(r)
    }

    fun postDelayed(r: Runnable, delayMillis: Long): Boolean {
        return mainHandler.postDelayed(r, delayMillis)
    }

    fun repostDelayed(r: Runnable, delayMillis: Long): Boolean {
        // Callbacks are removed by matching the same Runnable instance. A runnable reposted every
        // 100 ms with a 300 ms delay therefore runs only once, 300 ms after the last call.
        mainHandler.removeCallbacks(r)
        return mainHandler.postDelayed(r, delayMillis)
    }

    fun removeCallbacks(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }
}
