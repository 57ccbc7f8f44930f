/*
 * Global settings: batchQueryNum defaults to zero, and renderTimeout may be null.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class GlobalConfig(
    var batchQueryNum: Int = 0,
    val renderTimeout: RenderTimeout? = null
)
