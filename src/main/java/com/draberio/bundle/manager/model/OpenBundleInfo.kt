/*
 * Holds a bundle version with a build version that defaults to -1.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class OpenBundleInfo(
    var bundleVersion: String = "",
    var buildVersion: Long = -1L
)
