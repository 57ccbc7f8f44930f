/*
 * Holds the quality report built for one finished order: its id, trace id and time window, the
 * count of valid locations and how many of them came from fusion providers, per-stage and
 * whole-trip stage stats, and GNSS callback counts with their ratio. Every field starts at zero or
 * empty and is filled in by the manager before the report is logged.
 */
package com.didichuxing.bigdata.dp.locsdk.quality

data class OrderQualityStats(
    var orderId: String = "",
    var uid: String = "",
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var totalLocationCount: Long = 0L,
    var totalFusionCount: Long = 0L,
    var fusionRecallRate: Double = 0.0,

    var stage2to3: StageStats = StageStats(),
    var stage3to4: StageStats = StageStats(),
    var stage4to5: StageStats = StageStats(),
    var overallTrajectory: StageStats = StageStats(),

    var systemGnssCallbacks: Int = 0,
    var selfDevelopedCount: Int = 0,
    var selfDevelopedRecallRate: Double = 0.0,
) {
    /**
     * Clamped to zero when end is not after start: start 1000 and end 4000 give 3000, while a
     * missing end of 0 gives 0.
     */
    val totalDuration: Long
        get() = if (endTime > startTime) endTime - startTime else 0

    /**
     * Written by hand so the derived totalDuration is printed too, since a data class's generated
     * toString covers only primary constructor properties.
     */
    override fun toString(): String {
        return "OrderQualityStats(orderId='$orderId', uid='$uid', startTime=$startTime, endTime=$endTime" +
                ", totalDuration=$totalDuration, totalLocationCount=$totalLocationCount" +
                ", totalFusionCount=$totalFusionCount, fusionRecallRate=$fusionRecallRate" +
                ", stage2to3=$stage2to3, stage3to4=$stage3to4, stage4to5=$stage4to5" +
                ", overallTrajectory=$overallTrajectory, systemGnssCallbacks=$systemGnssCallbacks" +
                ", selfDevelopedCount=$selfDevelopedCount, selfDevelopedRecallRate=$selfDevelopedRecallRate)"
    }
}
