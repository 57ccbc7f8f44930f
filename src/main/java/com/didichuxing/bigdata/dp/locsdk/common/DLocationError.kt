/*
 * Base for location errors, carrying a code, message and creation time that default to -1, empty
 * and the current wall clock.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import androidx.annotation.Keep

@Keep
sealed class DLocationError(
    val errorCode: Int = -1,
    val errorMessage: String = "",
    val errorTimeMs: Long = System.currentTimeMillis()
)
