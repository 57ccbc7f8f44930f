/*
 * Pairs a bundle name with a bundle version as one mutable value.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class MiniBundleInfo(
    var bundleName: String = "",
    var bundleVersion: String = ""
)
