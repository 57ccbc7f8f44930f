/*
 * Callback told the thread, task name, cost, threshold and captured frames of a task that exceeded
 * the threshold.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils

interface SlowTaskListener {

    fun onSlowTask(
        threadName: String,
        cost: Long,
        threshold: Long,
        taskName: String,
        stackTrace: List<String>
    )
}
