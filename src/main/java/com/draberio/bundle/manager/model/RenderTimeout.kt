/*
 * Holds nullable BundleTimeout entries, a defaultValue of 5000 and modifyTime.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class RenderTimeout(
    val bundles: List<BundleTimeout>? = null,
    val defaultValue: Int = 5000,
    val modifyTime: Long = 0L
)
