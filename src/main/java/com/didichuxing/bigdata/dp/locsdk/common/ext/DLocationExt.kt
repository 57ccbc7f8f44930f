/*
 * Sanity checks on a DLocation: one flags any NaN field, the other rejects zero or out-of-range
 * coordinates.
 */
package com.didichuxing.bigdata.dp.locsdk.common.ext

import com.didichuxing.bigdata.dp.locsdk.common.DLocation

/**
 * 判断位置是否有NAN错误
 *
 * @return true NAN错误
 */
fun DLocation.isNaNError(): Boolean {
    return latitude.isNaN() || longitude.isNaN()
            || accuracy.isNaN() || bearing.isNaN()
            || speed.isNaN()
}

/**
 * 判断位置是否异常
 *
 * @return false 异常
 */
fun DLocation.locCorrect(): Boolean {
    val longitude = longitude
    val latitude = latitude

    // Example: (0.0, 0.0) or longitude 181 gives false; 180 and -90 pass.
    return if (longitude == 0.0 && latitude == 0.0) false
    else if (longitude > 180 || latitude > 90) false
    else !(longitude < -180 || latitude < -90)
}
