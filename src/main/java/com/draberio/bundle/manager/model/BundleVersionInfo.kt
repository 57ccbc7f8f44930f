/*
 * Records a bundle's version, build number and last-use time, where -1 marks an unset number.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class BundleVersionInfo(var bundleVersion: String = "", var buildVersion: Long = -1L, var lastUseTime: Long = -1L)
