package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

/**
 * The raw GNSS fix a fused fix was made from; a negative [gnssTsMs] means there was none.
 */
@Keep
class DLocationExtraOriginGPSInfo(
    var gnssTsMs: Long = -1,
    var gnssLon: Double = 0.0,
    var gnssLat: Double = 0.0,
    var gnssAcc: Float = 0f
) : DLocationExtra
