/*
 * Makes a separate Location copy so callers can change it without touching the original.
 */
package com.didi.flp.v3

import android.location.Location
import android.os.Build
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper

fun cloneLocation(location: Location?): Location? {
    var clone: Location? = null
    // On API 25 and below a failed copy, including a null input, is logged and returns null; on
    // newer versions the exception propagates.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
        try {
            clone = Location(location!!)
        } catch (e: Exception) {
            LogHelper.log("cloneLocation fail:${e.message}")
        }
    } else {
        clone = Location(location!!)
    }
    return clone
}
