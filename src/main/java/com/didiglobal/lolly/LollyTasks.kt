package com.didiglobal.lolly

import com.didiglobal.lolly.utils.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val taskExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }

/**
 * Runs the cache and query work on Lolly's own thread, one task after another; a task's failure
 * is logged and doesn't stop the ones after it.
 */
internal fun submitTask(task: () -> Unit) {
    taskExecutor.execute {
        try {
            task()
        } catch (e: Throwable) {
            Logger.error("Lolly-Task", "task error", e)
        }
    }
}
