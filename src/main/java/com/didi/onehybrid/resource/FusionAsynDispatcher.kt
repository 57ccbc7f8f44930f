package com.didi.onehybrid.resource

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Runs the web container's deferred work: on one background thread, or on the main thread, after
 * a delay.
 */
object FusionAsynDispatcher {

    private val background: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "fusion-async").apply { isDaemon = true }
    }

    private val main = Handler(Looper.getMainLooper())

    /** Runs [task] off the main thread after [delay]. */
    fun executeDelayed(task: () -> Unit, delay: Long, unit: TimeUnit) {
        background.schedule(Runnable { task() }, delay, unit)
    }

    /** Runs [task] on the main thread after [delay]. */
    fun postDelayed(task: () -> Unit, delay: Long, unit: TimeUnit) {
        main.postDelayed(Runnable { task() }, unit.toMillis(delay))
    }
}
