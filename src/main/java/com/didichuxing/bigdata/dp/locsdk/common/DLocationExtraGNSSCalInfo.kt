package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

/**
 * The device-side GNSS solution from raw measurements; its position counts only when
 * [gnssSolStatus] is positive.
 */
@Keep
class DLocationExtraGNSSCalInfo(
    var gnssMeasurementStatus: Int = 0,
    var gnssSolStatus: Int = 0,
    var gnssErrorCode: Int = 0,
    var gnssSolTimestampMs: Long = 0,
    var gnssSolLon: Double = 0.0,
    var gnssSolLat: Double = 0.0,
    var gnssSolAcc: Float = 0f,
    var gnssSatCnt: Int = 0,
    var gnssObsCnt: Int = 0,
    var gnssObsCn0Mean: Float = 0f,
    var gnssRtdRtcmStatus: Int = 0
) : DLocationExtra
