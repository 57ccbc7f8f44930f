package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * bundle 的时效性
 */
@Keep
data class BundleTimeout(
    /**
     * bundleName
     */
    val bundleName: String = "",
    /**
     * 时效
     */
    val value: Int = 0
)
