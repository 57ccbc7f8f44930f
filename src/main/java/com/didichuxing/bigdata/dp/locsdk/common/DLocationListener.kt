package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

/**
 * Hears the fixes and errors of a [DLocationPlugin] it was set on.
 */
@Keep
interface DLocationListener {

    fun onLocationChanged(dLocation: DLocation?)

    fun onLocationError(error: DLocationError?)
}
