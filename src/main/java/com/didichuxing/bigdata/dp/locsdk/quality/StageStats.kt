package com.didichuxing.bigdata.dp.locsdk.quality

/**
 * 阶段处理信息统计
 */
data class StageStats(
    val duration: Long = 0L,
    val expectedPoints: Long = 0L,
    val actualPoints: Long = 0L,
    val missingRate: Double = 0.0
)
