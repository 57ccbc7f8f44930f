/*
 * Sends one order's quality statistics as a "tech_loc_common_status" Omega event, with a fixed tag
 * and the VDR trace id as uid.
 */
package com.didichuxing.bigdata.dp.locsdk.quality

import com.didi.vdr.TraceSensorData.VDRTraceManager
import com.didichuxing.omega.sdk.Omega

internal fun trackOrderQualityStats(stats: OrderQualityStats) {
    val map = hashMapOf<String, Any>(
        "tag" to 1,
        "uid" to VDRTraceManager.getInstance().getTraceId(),
        "start_time" to stats.startTime,
        "total_duration" to stats.totalDuration/1000,
        "fusion_recall_rate" to stats.fusionRecallRate,
        "stage_2_to_3_missing_rate" to stats.stage2to3.missingRate,
        "stage_3_to_4_missing_rate" to stats.stage3to4.missingRate,
        "stage_4_to_5_missing_rate" to stats.stage4to5.missingRate,
        "stage_all_missing_rate" to stats.overallTrajectory.missingRate,
        "self_developed_recall_rate" to stats.selfDevelopedRecallRate,
    )
    Omega.trackEvent("tech_loc_common_status", map)

}
