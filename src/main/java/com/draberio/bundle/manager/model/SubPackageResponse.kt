/*
 * Response body of getSubPackages; each field has a default, and the list may be null.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class SubPackageResponse(
        var bundleName: String = "",
        var bundleVersion: String = "",
        var buildVersion: Long = 0L,
        var subPackageList: List<SubPackageInfo>? = null,
)
