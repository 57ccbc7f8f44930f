package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

/**
 * The dead-reckoning (VDR) engine's side of a fused fix: its position, bearing and how far it
 * trusts them. [DLocation.toGCJ02] keeps [longitude]/[latitude] equal to the converted fix.
 */
@Keep
class DLocationExtraVDRInfo(
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var vdrBearing: Float = 0f,
    var vdrBearingConfidence: Float = 0f,
    var vdrBearingSrc: Int = 0,
    var speedConfidence: Float = 0f,
    var verticalAccuracy: Float = 0f,
    // 1: the vehicle stands still
    var staticStatus: Int = 0,
    var vdrAngleDiff: Float = 0f,
    var vdrAngleDiffThree: Float = 0f,
    var fusionStatus: Int = 0,
    var slopeStatus: Int = 0,
    // 0: high confidence, 1: low
    var lowConfidenceStatus: Int = 0,
    // 0..3 are known codes
    var vdrErrorCode: Int = 0,
    // the engine's confidence in the fix over all its scenes, as a VDR fix reports it for use
    var vdrAllSceneConfidence4Use: Float = 0f,
    // which source the engine counts this fix under in its statistics
    var vdrSource4Statistics: Int = 0
) : DLocationExtra
