/*
 * Mutable per-thread record of task counts, total, maximum, minimum and average cost, and
 * slow-task count, all starting at zero.
 */
package com.didichuxing.bigdata.dp.locsdk.common.utils

/**
 * 任务统计数据类
 */
data class ThreadDispatcherStats(
    var threadName: String,
    var totalTasks: Long = 0,
    var totalCost: Long = 0,
    var maxCost: Long = 0,
    var minCost: Long = 0,
    var slowTasks: Long = 0,
    var avgCost: Float = 0f
) {
    constructor(threadName: String) : this(threadName, 0L, 0L, 0L, 0L, 0L, 0f)
}
